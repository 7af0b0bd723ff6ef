package biz.solvalor.kbproviders.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Database Manager to handle DB operations. It provides a generic create or update object operation. Also provides
 * a set of helper methods to retrieve data
 */
@EBean(scope = EBean.Scope.Singleton)
public abstract class KBDatabaseManager<H extends OrmLiteSqliteOpenHelper> {

    @RootContext
    protected Context mContext;

    private static final String TAG = "Database";

    private OrmLiteSqliteOpenHelper mDatabaseHelper;

    @AfterInject
    protected void initDatabaseManager() {
        // Runs after injection, so mContext is already set when the helper is fetched.
        mDatabaseHelper = OpenHelperManager.getHelper(mContext, getHelperClass());
    }

    protected abstract Class<H> getHelperClass();

    /**
     * Creates or updates a single object given a particular DB class
     */
    public <T extends KBModel> T createOrUpdateObject(final T object, Class<T> clazz) {
        T returnItem = object;

        if (returnItem != null) {

            try {
                ConnectionSource connectionSource = mDatabaseHelper.getConnectionSource();
                // The table is created lazily on the first write, so every read below checks
                // isTableExists and treats a missing table as "no data" instead of failing.
                TableUtils.createTableIfNotExists(connectionSource, clazz);

                Dao<T, Integer> itemDao = getDbDao(clazz);
                // Whether to update or insert is decided by looking the item up through its "id"
                // field first.
                final T existingItem = get(object.getId(), clazz);

                if (existingItem != null) {
                    itemDao.update(object);
                } else {
                    itemDao.create(object);
                }
            } catch (SQLException e) {
                // Failures are only logged, and the caller gets its own object back either way, so
                // a non-null return does not prove the row was written.
                Log.e(TAG, e.getMessage());
            }
        }

        return returnItem;
    }

    /**
     * Returns the total number of items in the DAO
     */
    public <T> long getCount(Class<T> clazz) {
        long returnCount = 0;

        try {
            Dao<T, Integer> itemDao = getDbDao(clazz);

            // Before the first write there is no table, so the count stays 0.
            if (itemDao.isTableExists()) {
                returnCount = itemDao.countOf();
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }

        return returnCount;
    }

    /**
     * Retrieves a single object from the database given a DAO and the particular item ID
     */
    public <T> T get(String itemID, Class<T> clazz) {
        T returnItem = null;

        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("id", itemID);

        try {
            Dao<T, Integer> itemDao = getDbDao(clazz);
            List<T> item = null;

            if (itemDao.isTableExists()) {
                item = itemDao.queryForFieldValues(fieldMap);
            }

            if (item != null && !item.isEmpty()) {
                // If several rows share the id, only the first one returned by the query is used.
                returnItem = item.get(0);
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }

        return returnItem;
    }

    /**
     * Retrieve all the possible items in the database
     */
    public <T> List<T> getAll(Class<T> clazz) {
        // Null, not an empty list, comes back when the table does not exist yet or the query
        // throws, so callers must check for null.
        List<T> result = null;

        try {
            QueryBuilder<T, Integer> queryBuilder = getQueryBuilder(clazz);

            if (queryBuilder != null) {
                result = queryBuilder.query();
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Performs a search all with a specified limit
     */
    public <T> List<T> getAll(Class<T> clazz, long limit) {
        return getAll(clazz, null, false, limit);
    }

    /**
     * Performs a search all given a column to sort by and direction
     */
    public <T> List<T> getAll(Class<T> clazz, String columnName, boolean ascending) {
        return getAll(clazz, columnName, ascending, -1);
    }

    /**
     * Performs a search all with a specified amount of items, column and direction
     *
     * @param limit values >= 0 will limit by item count
     */
    public <T> List<T> getAll(Class<T> clazz, String columnName, boolean ascending, long limit) {
        // As with the plain getAll, a missing table or a failed query yields null.
        List<T> result = null;

        try {
            QueryBuilder<T, Integer> queryBuilder = getQueryBuilder(clazz);

            if (queryBuilder != null) {
                if (columnName != null) {
                    queryBuilder.orderBy(columnName, ascending);
                }

                // Any negative limit means unlimited; the overloads pass -1 for that. A limit of 0
                // is still applied.
                if (limit >= 0) {
                    queryBuilder.limit(limit);
                }

                result = queryBuilder.query();
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Creates a generic query builder for a particular database
     */
    public <T> QueryBuilder<T, Integer> getQueryBuilder(Class<T> clazz) {
        QueryBuilder<T, Integer> result = null;

        try {
            Dao<T, Integer> itemDao = getDbDao(clazz);

            if (itemDao.isTableExists()) {
                result = itemDao.queryBuilder();
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    public <T> int delete(final T item, Class<T> clazz) {
        int result = 0;
        try {
            Dao<T, Integer> itemDao = getDbDao(clazz);

            if (itemDao.isTableExists()) {
                // Returns the number of rows removed, or 0 when the table is missing or the delete
                // throws.
                result = itemDao.delete(item);
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    private <T> Dao<T, Integer> getDbDao(Class<T> clazz) throws SQLException {
        Dao<T, Integer> itemDao = mDatabaseHelper.getDao(clazz);

        return itemDao;
    }
}
