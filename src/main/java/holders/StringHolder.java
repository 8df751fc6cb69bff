package holders;

// MaterialDrawer's StringHolder under the name GroupPickerDrawer uses.
public class StringHolder extends com.mikepenz.materialdrawer.holder.StringHolder {
    public StringHolder(CharSequence text) {
        super(text);
    }
}
