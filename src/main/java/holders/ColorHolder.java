package holders;

// A drawer row's badge colour as GroupPickerDrawer sets it (a colour value); PrimaryDrawerItem hands it on to MaterialDrawer's BadgeStyle.
public class ColorHolder {
    public int color;
}
