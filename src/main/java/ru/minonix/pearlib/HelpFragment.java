package ru.minonix.pearlib;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the help text of the exercise named by the activity intent's "exercise" extra.
 */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int exercise = getActivity().getIntent().getIntExtra("exercise", 0);
        TextView helpText = new TextView(getActivity());
        helpText.setText(getResources().getStringArray(R.array.exercise_help)[exercise]);
        helpText.setPadding(20, 20, 20, 20);
        // Opaque, so that it covers the exercise it is put over.
        helpText.setBackgroundColor(Color.BLACK);
        return helpText;
    }
}
