package biz.solvalor.winewoo.models;

import biz.solvalor.kbproviders.database.KBModel;

/**
 * The producer of a wine with its contact details; any of them may be null.
 */
public class Producer extends KBModel {

  private String name;
  private String phone_number;
  private String email;
  private String web_site;
  private String address;
  private String city;
  private String zip_code;

  public String getName() {
    return name;
  }

  public String getPhone_number() {
    return phone_number;
  }

  public String getEmail() {
    return email;
  }

  public String getWeb_site() {
    return web_site;
  }

  public String getAddress() {
    return address;
  }

  public String getCity() {
    return city;
  }

  public String getZip_code() {
    return zip_code;
  }
}
