package biz.solvalor.kbproviders.database;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of every model handled by KBDatabaseManager. The "id" column is the primary key that
 * createOrUpdateObject, get and delete look items up by.
 */
public abstract class KBModel {

    @DatabaseField(id = true)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
