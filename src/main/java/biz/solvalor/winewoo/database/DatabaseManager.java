/*
 * Binds the shared database manager base class to DatabaseHelper, so the single AndroidAnnotations
 * singleton of this manager works with that helper type.
 */
package biz.solvalor.winewoo.database;

import biz.solvalor.kbproviders.database.KBDatabaseManager;

import org.androidannotations.annotations.EBean;

/**
 * ---------------------------------------------------------------------------------------------
 * DatabaseManager
 * ---------------------------------------------------------------------------------------------
 */

@EBean(scope = EBean.Scope.Singleton)
public class DatabaseManager extends KBDatabaseManager<DatabaseHelper> {

    /**
     * ---------------------------------------------------------------------------------------------
     * Database
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    protected Class<DatabaseHelper> getHelperClass() {
        // The returned class must match the generic parameter given to KBDatabaseManager.
        return DatabaseHelper.class;
    }
}
