/*
 * Plain holder for a user's name, twitter id and two profile image strings, a normal one and a big
 * one. Its getters and setters read or replace each field unchanged, and it carries no persistence
 * annotations.
 */
package biz.solvalor.winewoo.models;

public class User {

  private String name;
  private String twitter_id;
  private String profile_img;
  private String big_profile_img;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTwitter_id() {
    return twitter_id;
  }

  public void setTwitter_id(String twitter_id) {
    this.twitter_id = twitter_id;
  }

  public String getProfile_img() {
    return profile_img;
  }

  public void setProfile_img(String profile_img) {
    this.profile_img = profile_img;
  }

  public String getBig_profile_img() {
    return big_profile_img;
  }

  public void setBig_profile_img(String big_profile_img) {
    this.big_profile_img = big_profile_img;
  }
}
