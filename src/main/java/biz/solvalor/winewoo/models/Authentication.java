package biz.solvalor.winewoo.models;

/**
 * One page of the sign-in pager: a title and the icon-font glyph drawn above it.
 */
public class Authentication {

  private final String title;
  private final String icon;

  public Authentication(String title, String icon) {
    this.title = title;
    this.icon = icon;
  }

  public String getTitle() {
    return title;
  }

  public String getIcon() {
    return icon;
  }
}
