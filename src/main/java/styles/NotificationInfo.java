package styles;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification's expanded style as the app's builders fill it (R8 merged NotificationCompat's
 * BigTextStyle and InboxStyle into one class): kind 1 is a list of lines (InboxStyle), any other
 * kind one text (BigTextStyle). The fields are the names the callers use for the same parts.
 */
public abstract class NotificationInfo {
    public final int kind;
    /** The text, or for kind 1 the list of lines (content, lines, f are the same part). */
    public Object content;
    public Object lines;
    public CharSequence f;
    /** The summary line (summaryText, summary). */
    public CharSequence summaryText;
    public CharSequence summary;
    /** Whether the summary line is shown (summaryTextSet, summaryEnabled). */
    public boolean summaryTextSet;
    public boolean summaryEnabled;
    /** The expanded title (bigContentTitle, c). */
    public CharSequence bigContentTitle;
    public CharSequence c;

    protected NotificationInfo(int kind) {
        this.kind = kind;
        if (kind == 1) {
            ArrayList<CharSequence> list = new ArrayList<>();
            content = list;
            lines = list;
        }
    }

    /** The style NotificationCompat builds the notification with. */
    public NotificationCompat.Style toStyle() {
        Object body = content != null ? content : (lines != null ? lines : f);
        CharSequence title = bigContentTitle != null ? bigContentTitle : c;
        CharSequence summaryLine = summaryText != null ? summaryText : summary;
        boolean showSummary = summaryTextSet || summaryEnabled;
        if (kind == 1) {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            if (body instanceof List) {
                for (Object line : (List<?>) body) {
                    style.addLine((CharSequence) line);
                }
            }
            if (title != null) {
                style.setBigContentTitle(title);
            }
            if (showSummary) {
                style.setSummaryText(summaryLine);
            }
            return style;
        }
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        if (body instanceof CharSequence) {
            style.bigText((CharSequence) body);
        }
        if (title != null) {
            style.setBigContentTitle(title);
        }
        if (showSummary) {
            style.setSummaryText(summaryLine);
        }
        return style;
    }
}
