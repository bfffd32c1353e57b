/*
 * Input filter for an EditText that undoes any edit bringing in text flagged by the s checks
 * chosen through the filter type. beforeTextChanged saves the current text in temp. onTextChanged
 * sets flags by running s.b, s.h and s.a over the text from the edit point to the end. If any flag
 * is set, afterTextChanged puts temp back and calls u.d with a string resource for that filter.
 * The flags are shared by the three callbacks, and they also keep the snapshot from being
 * overwritten when the restore re-enters the watcher.
 */
package com.eldero.android.platform.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenghj.android.utilslibrary.k;
import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.R;

public class XWatcherUtils {
    public static class ExamineTextWatcher implements TextWatcher {
        public static final int WATCHER_EMOJI = 1;
        public static final int WATCHER_EMOJI_SPACE = 2;
        public static final int WATCHER_EMOJI_SPACE_CHINESE = 3;
        /**
         * One of the three WATCHER_ constants; any other value makes every callback do nothing
         * beyond logging.
         */
        private int filterType;
        /**
         * Set in onTextChanged for the latest edit and read by the other two callbacks; a set flag
         * marks a rejected edit whose restore is pending or under way.
         */
        private boolean isEmoji, isSpace, isChinese;
        private EditText editText;
        /**
         * Text as it was before the latest accepted edit; it stays null until beforeTextChanged
         * has run once with no relevant flag set.
         */
        private String temp;

        /**
         * The first argument may be any filter type, not only WATCHER_EMOJI; this method does not
         * attach the watcher to the EditText.
         */
        public static TextWatcher newInstance(int watcherEmoji, EditText editText) {

            return new ExamineTextWatcher(watcherEmoji, editText);
        }

        private ExamineTextWatcher(int filterType, EditText editText) {

            this.filterType = filterType;
            this.editText = editText;
        }

        private ExamineTextWatcher() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            k.r("x_log", "XWatcherUtils beforeTextChanged filterType= " + filterType);
            // When a flag relevant to this filter is set, the change is the restore made by
            // afterTextChanged, so the snapshot is kept rather than replaced by the rejected text.
            switch (filterType) {
                case WATCHER_EMOJI:

                    if (isEmoji)
                        return;

                    break;

                case WATCHER_EMOJI_SPACE:
                    if (isEmoji || isSpace) {
                        return;
                    }
                    break;
                case WATCHER_EMOJI_SPACE_CHINESE:
                    if (isEmoji || isChinese || isSpace) {
                        return;
                    }
                    break;
                default:
                    return;
            }

            // For example, with "ab" in the field, typing a rejected character first saves "ab"
            // here.
            temp = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

            k.r("x_log", "XWatcherUtils onTextChanged filterType =" + filterType);
            switch (filterType) {
                case WATCHER_EMOJI:
                    // Insertions and replacements that add text are checked. The text is taken
                    // from the insertion point to the end, so it includes any text after the
                    // cursor. Deletions and the restore done in afterTextChanged clear the flags.
                    if (before == 0 || (count > 0 && !isEmoji)) {
                        CharSequence sub = text.subSequence(start, text.length());
                        isEmoji = s.b(sub.toString());

                    } else {
                        isEmoji = false;
                    }

                    break;
                case WATCHER_EMOJI_SPACE:
                    // During the restore, setText replaces the whole text, so before is the old
                    // length; with a flag already set, the else branch clears the flags, and the
                    // nested afterTextChanged then finds nothing to undo.
                    if (before == 0 || (count > 0 && !(isEmoji || isSpace))) {
                        CharSequence sub = text.subSequence(start, text.length());

                        isEmoji = s.b(sub.toString());
                        isSpace = s.h(sub.toString());
                    } else {
                        isEmoji = false;
                        isSpace = false;
                    }
                    break;
                case WATCHER_EMOJI_SPACE_CHINESE:
                    // Same rule as above with three flags: if any one is set, this change is the
                    // restore, so all three are reset.
                    if (before == 0 || (count > 0 && !(isEmoji || isChinese || isSpace))) {
                        CharSequence sub = text.subSequence(start, text.length());

                        isEmoji = s.b(sub.toString());
                        isChinese = s.a(sub.toString());
                        isSpace = s.h(sub.toString());
                    } else {
                        isEmoji = false;
                        isChinese = false;
                        isSpace = false;
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            k.r("x_log", "XWatcherUtils afterTextChanged filterType = " + filterType);

            switch (filterType) {
                case WATCHER_EMOJI:
                    // setText runs all three callbacks again before it returns; by then the flags
                    // are cleared, so the nested pass does not restore a second time.
                    if (isEmoji) {

                        editText.setText(temp);
                        // Puts the cursor at the end of the restored text, wherever it was before
                        // the rejected edit.
                        editText.setSelection(temp.length());
                        editText.invalidate();
                        u.d(R.string.textwatcher_input_emoji_error);
                    }

                    break;
                case WATCHER_EMOJI_SPACE:
                    if (isEmoji || isSpace) {
                        editText.setText(temp);
                        editText.setSelection(temp.length());
                        editText.invalidate();
                        u.d(R.string.textwatcher_input_emojispace_error);
                    }
                    break;
                case WATCHER_EMOJI_SPACE_CHINESE:
                    // Any one of the three flags undoes the edit, so "ab" plus a rejected
                    // character goes back to "ab".
                    if (isEmoji || isChinese || isSpace) {
                        editText.setText(temp);
                        editText.setSelection(temp.length());
                        editText.invalidate();
                        u.d(R.string.textwatcher_input_emjspcchines_error);
                    }
                    break;

            }
        }
    }
}
