/*
 * Holds the data for one module: a ModuleType tag, icon, title and text strings, a Wine, two int
 * colors and a separator flag. The nested ModuleBuilder gathers these values through chained
 * calls. Its build() passes the builder to the private constructor, which copies every field once.
 * After that the Module no longer depends on the builder, and it changes only through its own
 * setters.
 */
package biz.solvalor.winewoo.models;

public class Module {

  /**
   * Thirteen kinds a module can be tagged with. Nothing in this class branches on them, so callers
   * give each kind its meaning.
   */
  public enum ModuleType {
    DASHBOARD,
    SEARCH,
    PENDING_SCAN,
    FEEDS,
    TOP_SELECTION,
    CELLAR,
    FAVORITE,
    HISTORY,
    WINES,
    ACCOUNT,
    CREDITS,
    SCAN,
    ADVANCED_SEARCH
  };

  private ModuleType mType;
  private String     mIcon;
  private String     mTitle;
  private String     mText;
  private Wine       mWine;
  /**
   * Both color fields are plain ints with no range enforced here, and they stay 0 if the builder
   * never sets them.
   */
  private int        mColor;
  private int        mIconColor;
  private boolean    mDisplaySeparator;

  /**
   * The constructor is private, so ModuleBuilder.build() is the only way to create a Module. It
   * copies each builder field, so later builder calls do not affect this instance, though the Wine
   * object itself is shared.
   */
  private Module(ModuleBuilder builder) {
    this.mType = builder.mType;
    this.mIcon = builder.mIcon;
    this.mTitle = builder.mTitle;
    this.mText = builder.mText;
    this.mWine = builder.mWine;
    this.mColor = builder.mColor;
    this.mIconColor = builder.mIconColor;
    this.mDisplaySeparator = builder.mDisplaySeparator;
  }

  public String getIcon() {
    return mIcon;
  }

  public void setIcon(String mIcon) {
    this.mIcon = mIcon;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String mTitle) {
    this.mTitle = mTitle;
  }

  public String getText() {
    return mText;
  }

  public void setText(String mText) {
    this.mText = mText;
  }

  public Wine getWine() {
    return mWine;
  }

  public void setWine(Wine mWine) {
    this.mWine = mWine;
  }

  public int getColor() {
    return mColor;
  }

  public void setColor(int mColor) {
    this.mColor = mColor;
  }

  public ModuleType getType() {
    return mType;
  }

  public void setType(ModuleType mType) {
    this.mType = mType;
  }

  public int getIconColor() {
    return mIconColor;
  }

  public void setIconColor(int mIconColor) {
    this.mIconColor = mIconColor;
  }

  public boolean isDisplaySeparator() {
    return mDisplaySeparator;
  }

  public void setDisplaySeparator(boolean mDisplaySeparator) {
    this.mDisplaySeparator = mDisplaySeparator;
  }

  /**
   * Fluent builder: each method stores one value and returns this so that calls chain. A value
   * that is never given keeps its Java default: null for objects, 0 for the colors and false for
   * the separator. Nothing is checked, so a Module can be built with no type.
   */
  public static class ModuleBuilder {

    private ModuleType mType;
    private String     mIcon;
    private String     mTitle;
    private String     mText;
    private Wine       mWine;
    private int        mColor;
    private int        mIconColor;
    private boolean    mDisplaySeparator;

    public ModuleBuilder type(ModuleType type) {
      this.mType = type;
      return this;
    }

    public ModuleBuilder icon(String icon) {
      this.mIcon = icon;
      return this;
    }

    public ModuleBuilder title(String title) {
      this.mTitle = title;
      return this;
    }

    public ModuleBuilder text(String text) {
      this.mText = text;
      return this;
    }

    public ModuleBuilder wine(Wine wine) {
      this.mWine = wine;
      return this;
    }

    public ModuleBuilder color(int color) {
      this.mColor = color;
      return this;
    }

    public ModuleBuilder iconColor(int iconColor) {
      this.mIconColor = iconColor;
      return this;
    }

    public ModuleBuilder displaySeparator(boolean display) {
      this.mDisplaySeparator = display;
      return this;
    }

    /**
     * Each call makes a new Module from the builder's current values, so one builder can produce
     * several modules, for example by changing only the title between builds.
     */
    public Module build() {
      return new Module(this);
    }
  }
}
