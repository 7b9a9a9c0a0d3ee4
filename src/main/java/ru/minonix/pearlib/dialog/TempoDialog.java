package ru.minonix.pearlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import ru.minonix.pearlib.R;
import ru.minonix.pearlib.view.notes.Settings;

/**
 * Asks for the tempo in beats per minute; the caller wires the tempoOk and tempoCancel buttons.
 */
public final class TempoDialog extends Dialog {

    private final EditText tempoValue;

    public TempoDialog(Context context) {
        super(context);
        setContentView(R.layout.tempo_dialog);
        setTitle("Tempo");
        tempoValue = (EditText) findViewById(R.id.tempoValue);
        tempoValue.setText(String.valueOf(Settings.getTempo(context)));
    }

    /**
     * Throws NumberFormatException unless the field holds a positive whole number.
     */
    public int getTempo() {
        int tempo = Integer.parseInt(tempoValue.getText().toString().trim());
        if (tempo < 1) {
            throw new NumberFormatException("Tempo must be positive: " + tempo);
        }
        return tempo;
    }
}
