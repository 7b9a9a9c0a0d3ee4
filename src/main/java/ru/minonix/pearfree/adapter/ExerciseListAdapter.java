/*
 * Feeds an expandable list with two groups. Group 0 holds one fixed "new custom task" row, and
 * group 1 holds one row per cursor row of tasks for a single exercise type. For each task row, it
 * rebuilds an Exercise from the cursor's serialized task text and keeps it as the name view's tag.
 * It then shows the task's name, its 1-based index, an optional comment and a colored percentage
 * score. The constructor picks the name and comment string arrays once from the exercise type, and
 * they are indexed by the cursor's name index and ordinal columns.
 */
package ru.minonix.pearfree.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import ru.minonix.pearfree.R;
import ru.minonix.pearfree.core.util.ExerciseTasks;
import ru.minonix.pearlib.error.ExerciseParseException;
import ru.minonix.pearlib.exercise.Exercise;

public final class ExerciseListAdapter extends BaseExpandableListAdapter {
    /**
     * Null for exercise types 2, 3 and 5, which have no comment arrays. Their rows hide the comment
     * view.
     */
    private String[] comments;
    private Context context;
    private Cursor cursor;
    private int exerciseType;
    private String[] taskNames;

    public ExerciseListAdapter(Context context, int exerciseType, Cursor exerciseCursor) {
        this.context = context;
        this.cursor = exerciseCursor;
        this.exerciseType = exerciseType;
        this.taskNames = ExerciseTasks.getTaskNames(this.exerciseType, context);
        // Comments are read by ordinal, so a type's comment array needs at least as many entries
        // as that type has task rows.
        switch (this.exerciseType) {
            case 0:
                this.comments = context.getResources().getStringArray(R.array.interval_comparison_task_comments);
                return;
            case 1:
                this.comments = context.getResources().getStringArray(R.array.interval_identification_tasks_comments);
                return;
            case 4:
                this.comments = context.getResources().getStringArray(R.array.chord_inversion_tasks_comments);
                return;
            default:
                this.comments = null;
                return;
        }
    }

    private View getExerciseView(int position, LayoutInflater inflater, View convertView) {
        ViewHolder holder;
        View view;
        // A group 0 row has no ViewHolder tag, so if one comes back as convertView it lands in
        // this branch and a task row is inflated instead.
        if (convertView == null || convertView.getTag() == null || ((ViewHolder) convertView.getTag()).initialized == 0) {
            view = inflater.inflate(R.layout.exercise_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.exerciseName);
            holder.resultView = (TextView) view.findViewById(R.id.exerciseResult);
            holder.indexView = (TextView) view.findViewById(R.id.exerciseIndex);
            holder.commentView = (TextView) view.findViewById(R.id.exerciseComment);
            holder.initialized = 1;
            view.setTag(holder);
        } else {
            view = convertView;
        }
        // Moves the shared cursor to this row before any read. Columns are read by index in the
        // order queryTasksByExercise selects them: 0 _id, 1 name_index, 2 task, 3 result, 4
        // ordinal.
        this.cursor.moveToPosition(position);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        int nameIndex = this.cursor.getInt(1);
        int ordinal = this.cursor.getInt(4);
        String taskStr = this.cursor.getString(2);
        Exercise task = ExerciseTasks.createTask(this.exerciseType);
        task.setNameIndex(nameIndex);
        // A parse failure is only logged, so the row is still filled in and shown.
        try {
            task.parse(taskStr);
        } catch (ExerciseParseException e) {
            Log.e("ExerciseListAdapter", "Failed parsing exercise");
        }
        task.setOrdinal(ordinal);
        task.setId(this.cursor.getLong(0));
        viewHolder.nameView.setText(this.taskNames[nameIndex]);
        // The name view's tag carries the rebuilt task, which has its name index, ordinal and id
        // set.
        viewHolder.nameView.setTag(task);
        // A null result column means the task has never been scored, so the result text is left
        // blank.
        int correct = -1;
        if (!this.cursor.isNull(3)) {
            correct = this.cursor.getInt(3);
        }
        if (correct != -1) {
            // The percentage is truncated toward zero. For example, 7 correct of 15 questions
            // gives 46.67, shown as 46% in red; 7 of 10 gives 70% in yellow; 8 of 10 gives 80% in
            // green.
            int result = (int) (((double) correct / task.getQuestionCount()) * 100.0d);
            viewHolder.resultView.setText(result + "%");
            // red below 50%, yellow up to 70%, green above
            if (result < 50) {
                viewHolder.resultView.setTextColor(0xFFDF0000);
            } else if (result <= 70) {
                viewHolder.resultView.setTextColor(0xFFBBBB00);
            } else {
                viewHolder.resultView.setTextColor(0xFF008000);
            }
        } else {
            viewHolder.resultView.setText("");
        }
        // The index is shown 1-based from the ordinal, so ordinal 0 shows "1.".
        viewHolder.indexView.setText((this.cursor.getInt(4) + 1) + ".");
        TextView textView = viewHolder.commentView;
        if (this.comments != null) {
            // The comment is picked by ordinal, not by name index.
            textView.setText(this.comments[this.cursor.getInt(4)]);
        } else {
            textView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // For group 1, the id is the task row's _id at that cursor position. This moves the shared
        // cursor, and getExerciseView repositions it before every read.
        if (groupPosition == 1) {
            this.cursor.moveToPosition(childPosition);
            return this.cursor.getLong(0);
        }
        // fixed id of the "new custom task" item
        if (childPosition == 0) {
            return 9999;
        }
        this.cursor.moveToPosition(childPosition - 1);
        return this.cursor.getLong(0);
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (groupPosition == 0) {
            // The single row of group 0 is inflated anew on every call and never reuses
            // convertView.
            return inflater.inflate(R.layout.new_custom_task_item, null);
        }
        return getExerciseView(childPosition, inflater, convertView);
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        if (groupPosition == 1) {
            return this.cursor.getCount();
        }
        return 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public final int getGroupCount() {
        return 2;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        // Each header is inflated anew. Group 0 is titled as custom tasks, and any other group as
        // predefined tasks.
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exercise_list_group, null);
        ((TextView) view.findViewById(R.id.groupName)).setText(groupPosition == 0 ? this.context.getString(R.string.custom_tasks) : this.context.getString(R.string.predefined_tasks));
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids come from group positions, task row _id values and the fixed custom-task id, which
        // is why they are reported as stable.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
