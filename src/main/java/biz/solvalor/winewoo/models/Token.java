package biz.solvalor.winewoo.models;

/**
 * The /oauth/token response, stored as JSON in the preferences. A token whose user has the status
 * kAuthenticatedTokenKey belongs to a registered user; any other status is a guest.
 */
public class Token {

  public static final String kAuthenticatedTokenKey = "authenticated";

  private String      access_token;
  private String      token_type;
  private String      refresh_token;
  private WinewooUser winewoo_user;

  public String getAccess_token() {
    return access_token;
  }

  public String getToken_type() {
    return token_type;
  }

  public String getRefresh_token() {
    return refresh_token;
  }

  public WinewooUser getWinewoo_user() {
    return winewoo_user;
  }
}
