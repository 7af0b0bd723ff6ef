/*
 * KBModel subclass holding one device push token string, read and replaced by plain accessors.
 */
package biz.solvalor.winewoo.models;

import biz.solvalor.kbproviders.database.KBModel;

public class WinewooUserDevice extends KBModel {

  private String device_push_token;

  public String getDevice_push_token() {
    return device_push_token;
  }

  public void setDevice_push_token(String device_push_token) {
    this.device_push_token = device_push_token;
  }
}
