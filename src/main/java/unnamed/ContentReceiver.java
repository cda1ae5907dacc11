package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

/** Default content handling for {@link TextView} instances. */
public final class ContentReceiver implements OnReceiveContentListener {
  private static CharSequence coerceToText(Context context, ClipData.Item item, int flags) {
    return ClipTextCoercer.coerceToText(context, item, flags);
  }

  @Override
  public ContentInfoCompat onReceiveContent(View view, ContentInfoCompat contentInfoCompat) {
    if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
      Log.d("ReceiveContent", "onReceive: " + contentInfoCompat);
    }
    // Input-method content is returned unchanged, so the caller handles it instead of this
    // receiver.
    if (contentInfoCompat.getSource() == ContentInfoCompat.SOURCE_INPUT_METHOD) {
      // Content from this source is handed back unhandled.
      return contentInfoCompat;
    }
    ClipData clip = contentInfoCompat.getClip();
    int flags = contentInfoCompat.getFlags();
    TextView textView = (TextView) view;
    Editable editable = (Editable) textView.getText();
    Context context = textView.getContext();
    boolean didFirst = false;
    // Items that coerce to null are skipped; only the first non-null item replaces the selection.
    for (int i = 0; i < clip.getItemCount(); i++) {
      CharSequence itemText = coerceToText(context, clip.getItemAt(i), flags);
      if (itemText != null) {
        if (!didFirst) {
          insertAtCursor(editable, itemText);
          didFirst = true;
        } else {
          // Every further item is appended on a new line.
          editable.insert(Selection.getSelectionEnd(editable), "\n");
          editable.insert(Selection.getSelectionEnd(editable), itemText);
        }
      }
    }
    // Null signals that all content was consumed, even when every item coerced to null and nothing
    // was inserted.
    return null;
  }

  /** Inserts the given text at the current cursor position (or replacing any selected text). */
  private static void insertAtCursor(Editable editable, CharSequence text) {
    int start = Selection.getSelectionStart(editable);
    int end = Selection.getSelectionEnd(editable);
    // Selection ends may be reversed or -1 with no selection; ordering and clamping to 0 keeps
    // replace() in range, e.g. start 5, end 2 replaces 2..5.
    int selStart = Math.max(0, Math.min(start, end));
    int selEnd = Math.max(0, Math.max(start, end));
    // The cursor is collapsed to the end first so that, after replace(), it sits after the
    // inserted text.
    Selection.setSelection(editable, selEnd);
    editable.replace(selStart, selEnd, text);
  }

  private abstract static class ClipTextCoercer {
    /** Returns the text content to insert. */
    static CharSequence coerceToText(Context context, ClipData.Item item, int flags) {
      // FLAG_CONVERT_TO_PLAIN_TEXT requests plain text; a Spanned result is flattened with
      // toString() to remove its spans.
      if ((flags & ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
        // Plain text requested: drop any styling.
        CharSequence text = item.coerceToText(context);
        return (text instanceof Spanned) ? text.toString() : text;
      } else {
        // Otherwise keep the styled text.
        return item.coerceToStyledText(context);
      }
    }
  }
}
