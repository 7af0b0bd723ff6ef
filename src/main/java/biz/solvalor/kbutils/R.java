package biz.solvalor.kbutils;

public final class R {
    public static final class string {
        public static final int mail_picker = 0x7f060135;
    }

}
