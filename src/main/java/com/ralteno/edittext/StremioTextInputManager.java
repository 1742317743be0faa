/*
 * Replaces the standard text input view manager so that a single-line input also submits when the
 * D-pad center or Enter key is released. A key listener handles those hardware key releases, and
 * an editor action listener handles IME actions that arrive without a key event. Both paths meet
 * in submitEditing, which sends the submit event and clears focus when blur-on-submit is set.
 */
package com.ralteno.edittext;

import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.textinput.ReactTextInputManager;

/**
 * Fix TextInput component to properly respond to pressing triggers and not just Enter key
 */

final class StremioTextInputManager extends ReactTextInputManager {
  /**
   * Resolves to "StremioTextInputManager", the component name JavaScript must use.
   */
  private static final String REACT_CLASS = StremioTextInputManager.class.getSimpleName();

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected void addEventEmitters(final ThemedReactContext themedReactContext,
      final ReactEditText editText) {
    super.addEventEmitters(themedReactContext, editText);

    editText.setOnKeyListener(
        new View.OnKeyListener() {
          @Override
          public boolean onKey(View view, int keyCode, KeyEvent event) {
            // The input type is read again on every key, so a later change to the multiline prop
            // takes effect at once.
            boolean isMultiline = (editText.getInputType() &
                InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
            // Acting only on key release submits once per press; key downs fall through to the
            // default handling.
            if (!isMultiline && event.getAction() == KeyEvent.ACTION_UP) {
              switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                  return submitEditing(themedReactContext, editText);
                default:
                  break;
              }
            }
            // Returning false leaves all other keys, and every key of a multiline input, to the
            // default handling.
            return false;
          }
        });

    editText.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(
              TextView v,
              int actionId,
              @Nullable KeyEvent keyEvent) {
            // Key events of single-line inputs are already handled by the key listener; a
            // multiline input leaves them to TextView, which adds the new line for Enter
            if (keyEvent != null && (editText.getInputType() &
                InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
              return false;
            }
            // Consumes the action without submitting when it carries no IME action bits and is not
            // IME_NULL, or when a key event is attached. For example, IME_ACTION_DONE is 6, and 6
            // & IME_MASK_ACTION (0xff) is 6, which is greater than 0, so it submits. IME_NULL with
            // no key event also submits.
            if (((actionId & EditorInfo.IME_MASK_ACTION) <= 0 && actionId != EditorInfo.IME_NULL)
                || keyEvent != null) {
              return true;
            }

            return submitEditing(themedReactContext, editText);
          }
        });
  }

  /**
   * Returns whether the key or action counts as consumed: true when the input blurs or is
   * single-line.
   */
  private boolean submitEditing(final ThemedReactContext themedReactContext,
      final ReactEditText editText) {
    boolean blurOnSubmit = editText.getBlurOnSubmit();
    boolean isMultiline = (editText.getInputType() &
        InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;

    // The event carries the view id and the text at the moment of submission.
    themedReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
        .dispatchEvent(new ReactTextInputSubmitEditingEvent(editText.getId(),
            editText.getText().toString()));

    if (blurOnSubmit) {
      editText.clearFocus();
    }

    // returns true if we blur OR if this is not a multiline textinput
    return blurOnSubmit || !isMultiline;
  }
}
