/*
 * Holds the app's own C2D_MESSAGE permission name as a constant.
 */
package biz.solvalor.winewoo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="biz.solvalor.winewoo.permission.C2D_MESSAGE";
    }
}
