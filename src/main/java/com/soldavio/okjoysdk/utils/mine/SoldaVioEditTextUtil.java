/*
 * Installs two input filters on an EditText that drop typed or pasted text containing spaces or
 * any of a listed set of punctuation and symbols.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoldaVioEditTextUtil {

  /**
   * 禁止输入空格和特殊字符
   */
  public static void setEditTextInhibitInputSpaChat(EditText editText) {
    InputFilter filter = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only a source that is exactly one space is dropped here; longer text with spaces falls
        // to the next filter.
        if (source.equals(" ")) {
          return "";
        } else {
          return null;
        }
      }
    };
    // setFilters replaces any filters already set on the EditText, such as a length limit.
    editText.setFilters(new InputFilter[]{filter, new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern emoji = Pattern.compile("[`\"\\-~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）—" + " +" +
            "|{}【】‘；：”“’。，、？¢£€¥₱]");
        Matcher emojiMatcher = emoji.matcher(source.toString());
        // Returning "" drops the whole inserted chunk, so pasting text with one listed character
        // inserts nothing. Returning null keeps the input unchanged.
        if (emojiMatcher.find()) {
          return "";
        }
        return null;
      }
    }});
  }

}
