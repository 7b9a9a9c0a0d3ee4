/*
 * Caches the four text views of one task row; initialized 1 marks a filled holder.
 */
package ru.minonix.pearfree.adapter;

import android.widget.TextView;

final class ViewHolder {
    TextView commentView;
    int initialized = 0;
    TextView nameView;
    TextView resultView;
    TextView indexView;
}
