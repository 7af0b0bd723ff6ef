package biz.solvalor.winewoo.models;

/**
 * A news item. created_at is in seconds since the epoch. A feed of a wine carries its wine and
 * vintage ids; a "tweet" opens nothing.
 */
public class Feed {

  private String type;
  private String text;
  private String media;
  private long   created_at;
  private User   user;
  private String wine_id;
  private String vintage_id;

  public String getType() {
    return type;
  }

  public String getText() {
    return text;
  }

  public String getMedia() {
    return media;
  }

  public long getCreated_at() {
    return created_at;
  }

  public User getUser() {
    return user;
  }

  public String getWine_id() {
    return wine_id;
  }

  public String getVintage_id() {
    return vintage_id;
  }
}
