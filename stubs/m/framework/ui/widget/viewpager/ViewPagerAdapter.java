// Stand-in for the ViewPagerAdapter of ShareSDK's UI framework: CommonFragment only declares a field of it.
package m.framework.ui.widget.viewpager;

public class ViewPagerAdapter {
}
