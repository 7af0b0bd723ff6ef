package biz.solvalor.winewoo.models;

import biz.solvalor.kbproviders.database.KBModel;

/**
 * The account of the token. The counters start at 0 and the other fields at null, so a new user
 * is sent with only what was set plus the three counters.
 */
public class WinewooUser extends KBModel {

  private String device_id;
  private String status;
  private String name;
  private String email;
  private String password;
  private String password_confirmation;
  private String facebook_id;
  private String avatar_url;
  private int    nb_favorites;
  private int    nb_cellar_entries;
  private int    nb_comments;

  public String getDevice_id() {
    return device_id;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPassword_confirmation(String password_confirmation) {
    this.password_confirmation = password_confirmation;
  }

  public void setFacebook_id(String facebook_id) {
    this.facebook_id = facebook_id;
  }

  public String getAvatar_url() {
    return avatar_url;
  }

  public int getNb_favorites() {
    return nb_favorites;
  }

  public int getNb_cellar_entries() {
    return nb_cellar_entries;
  }

  public int getNb_comments() {
    return nb_comments;
  }
}
