/*
 * Handler callback for auto-next: any message it receives moves the owning listener's fragment to
 * the next question and is reported handled.
 */
package ru.minonix.pearfree;

import android.os.Handler;
import android.os.Message;

final class AutoNextHandler implements Handler.Callback {

    private AnswerClickListener owner;

    AutoNextHandler(final AnswerClickListener answerClickListener) {
        this.owner = answerClickListener;
    }

    @Override
    public boolean handleMessage(final Message message) {
        owner.fragment.nextQuestion();
        return true;
    }

}
