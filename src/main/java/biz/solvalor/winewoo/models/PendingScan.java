package biz.solvalor.winewoo.models;

import biz.solvalor.kbproviders.database.KBModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A label picture taken offline, kept in the database until it is scanned again. imagePath is the
 * saved JPEG file.
 */
@DatabaseTable(tableName = "pending_scans")
public class PendingScan extends KBModel {

  @DatabaseField
  private Date   date;
  @DatabaseField
  private String location;
  @DatabaseField
  private String imagePath;

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getImagePath() {
    return imagePath;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }
}
