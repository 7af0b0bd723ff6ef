/*
 * Singleton client that turns each web-service operation into a list of name/value parameters,
 * wraps it in an ApiRequest and starts a RemoteTask for it. It then forwards the outcome to the
 * caller's RequestCallback through its ResponseListener methods. Every request-sending method
 * except loadPage checks PrivateSdk's webServiceLoading flag first; when the flag is set, the
 * method only logs and the callback is never called. Null arguments are left out of the
 * parameters. Failures are reported through errorCode: -100 when there is no network, -5 for a
 * non-JSON body, the HTTP status for non-200 replies, or the server's own errorCode field.
 */
package com.evrara.apmlibrary.net;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrara.apmlibrary.configuration.APMConfig;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.sdk.PrivateSdk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceClient implements ResponseListener {

	/**
	 * Context from the first getInstance call; it is used for system services, the base URL and
	 * every request.
	 */
	private final Context context;

	private static WebServiceClient instance;

	/**
	 * Lazily creates the single instance. Only the Context passed on the first call is kept, and
	 * the Context passed on any later call is ignored.
	 */
	public static WebServiceClient getInstance(Context context) {

		if(instance == null) {
			instance = new WebServiceClient(context);
		}

		return instance;
	}

	private WebServiceClient(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		// Returns true only when there is an active network that is both available and connected;
		// no active network (null info) gives false.
		final ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo connInfo = connMgr.getActiveNetworkInfo();
		if (connInfo != null) {
			return connInfo.isAvailable() && connInfo.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * Helper for callers' failure handlers. It returns true only for a non-null request whose
	 * errorCode is 2, and logs that case as an invalid token; a null request or any other code
	 * returns false.
	 */
	public static boolean isInvalidToken(ApiRequest request) {
		if(request != null) {
			if (request.errorCode == 2) {
				PrivateSdk.debugLog("Invalid token");
				return true;
			}
		}
		return false;
	}

	private void sendRequest(final int funcId, final String command, final Object params, final String token, final RequestCallback callback) {
		// Default path for the numbered API calls: timeout 20000 and no extra data.
		sendRequestWithTimeout(funcId, command, params, token, callback, 20000, null);
	}

	private void sendRequestWithTimeout(final int funcId, final String command, final Object params, final String token, final RequestCallback callback, int https_timeout, Object extra) {

		// This client is set as the request's handler (ResponseListener), and the caller's
		// callback is stored alongside it.
		ApiRequest request = new ApiRequest(this, funcId, command, callback);
		request.context = context;
		request.timeout = https_timeout;
		request.extra = extra;
		// Each API call gets three retries, whereas sendRawRequest leaves retries at its default
		// of 0.
		request.retries = 3;
		request.responseType = ApiRequest.RESPONSE_TYPE_JSON;
		// The URL is the base URL followed by "2.0/" and the command; for example, "user/create"
		// gives <base>2.0/user/create.
		request.url = PrivateSdk.sharedInstancePrivate(context).getBaseUrl() + "2.0/" + command;
		request.token = token;

		// The network check happens before params are attached. On this path the callback
		// therefore receives, synchronously on the caller's thread, a request with null params and
		// errorCode -100.
		if(isNetworkAvailable() == false) {
			// -100 : pas de connexion reseau
			request.errorCode = -100;
			request.errorMessage = "";
			request.callback.failure(request);
			return;
		}

		// An exception here is only printed, and the callback is not notified.
		try {
			request.params = params;
			startTask(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used by loadPage to fetch an absolute URL. With RESPONSE_TYPE_NONE, handleResponse passes
	 * the raw result to success without parsing it as JSON.
	 */
	private void sendPlainRequest(final int funcId, final String url, final String token, final RequestCallback callback, Object extra) {
		sendRawRequest(funcId, url, token, callback, extra, ApiRequest.RESPONSE_TYPE_NONE);
	}

	private void sendRawRequest(final int funcId, final String url, final String token, final RequestCallback callback, Object extra, int responseType) {

		// The command is null because the URL is supplied whole; retries stays at 0 and no params
		// are set.
		ApiRequest request = new ApiRequest(this, funcId, null, callback);
		request.context = context;
		request.timeout = 20000;
		request.extra = extra;
		request.responseType = responseType;
		request.url = url;
		request.token = token;

		if(isNetworkAvailable() == false) {
			// -100 : pas de connexion reseau
			request.errorCode = -100;
			request.errorMessage = "";
			request.callback.failure(request);
			return;
		}

		// Unlike sendRequestWithTimeout, this path does not wrap startTask in its own try block;
		// startTask already prints and swallows any exception.
		startTask(request);
	}

	/**
	 * Creates a RemoteTask for the request, starts it with the request as its only argument, and
	 * pushes the returned task onto APMConfig.stack. Any exception is printed, and the callback is
	 * not told.
	 */
	private void startTask(ApiRequest request) {
		try {
			RemoteTask task = new RemoteTask(request);
			APMConfig.stack.push((RemoteTask) task.execute(new ApiRequest[]{request}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * API ID : 13
	 * classID, tagID, gmtDate, localisation et getNextTag ne sont envoyes que si methodToCheckIn est different de 1.
	 * Un tagID "connect" est envoye comme "launch".
	 * @param classID (facultatif)
	 * @param tagID (facultatif)
	 * @param localisation (facultatif)
	 * @param gmtDate (facultatif)
	 * @param generosity getNextTag vaut "true" si elle est renseignee
	 */
	public void initCheckStore(final String partnerID, final String partnerSecret, final String userToken, final String partnerClientID, final String login, final String classID, final String tagID, final String gmtDate, final Location localisation, final APMGenerosity generosity, final int methodToCheckIn, RequestCallback callback) {
		// Builds the parameters for function 13. userToken goes both into the body and into
		// request.token. With methodToCheckIn equal to 1, only partnerID, partnerSecret,
		// userToken, partnerClientID and login can be sent.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(partnerID != null)
				params.add(new BasicNameValuePair("partnerID", partnerID));

			if(partnerSecret != null)
				params.add(new BasicNameValuePair("partnerSecret", partnerSecret));

			if(userToken != null)
				params.add(new BasicNameValuePair("userToken", userToken));

			if(partnerClientID != null)
				params.add(new BasicNameValuePair("partnerClientID", partnerClientID));

			if(login != null)
				params.add(new BasicNameValuePair("login", login));

			if(methodToCheckIn != 1) 
			{
				if(classID != null)
					params.add(new BasicNameValuePair("classID", classID));

				if(tagID != null) {
					if (tagID.equals("connect"))
						params.add(new BasicNameValuePair("tagID", "launch"));
					else
						params.add(new BasicNameValuePair("tagID", tagID));
				}

				if(gmtDate != null)
					params.add(new BasicNameValuePair("gmtDate", gmtDate));

				if(localisation != null) {
					// Latitude and longitude are stringified, so 48.5 and 2.25 give an object with
					// "lat" "48.5" and "long" "2.25". If the JSON build throws, the localisation
					// is left out and the request is still sent.
					JSONObject localisationObject = new JSONObject();
					try {
						localisationObject.put("lat", "" + localisation.getLatitude());
						localisationObject.put("long", "" + localisation.getLongitude());
						params.add(new BasicNameValuePair("localisation", localisationObject.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// getNextTag is sent in both branches, so only whether a generosity object is
				// present matters, not its content.
				if(generosity != null)
					params.add(new BasicNameValuePair("getNextTag", "true"));
				else
					params.add(new BasicNameValuePair("getNextTag", "false"));
			}

			sendRequest(13, "partner/initialcheckstore", params, userToken, callback);
		} else {
			PrivateSdk.debugLog("initCheckStore is loading...");
		}
	}

	/**
	 * API ID : 1
	 * Verifier les identifiants de l'utilisateur
	 * @param login
	 * @param password
	 * @param fbID
	 * @param partnerClientID
	 */
	public void checkUserCredentials(final String login, final String password, final Integer fbID, final String partnerClientID, RequestCallback callback) {
		// The password goes out under the key pwd, and fbID as its decimal string (42 becomes
		// "42"). No token is attached.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(login != null)
				params.add(new BasicNameValuePair("login", login));

			if(password != null)
				params.add(new BasicNameValuePair("pwd", password));

			if(fbID != null)
				params.add(new BasicNameValuePair("fbID", "" + fbID));

			if(partnerClientID != null)
				params.add(new BasicNameValuePair("partnerClientID", partnerClientID));

			sendRequest(1, "user/checkcredentials", params, null, callback);
		} else {
			PrivateSdk.debugLog("userCheckCredentials is loading...", 4);
		}
	}

	/**
	 * API ID : 2
	 * Créer un compte utilisateur
	 * @param firstName
	 * @param lastName
	 * @param email
	 * @param password
	 * @param fbID
	 * @param partnerClientID
	 */
	public void createUser(final String firstName, final String lastName, final String email, final String password, final Integer fbID, final String partnerClientID, RequestCallback callback) {
		// Same pattern as checkUserCredentials with firstName, lastName and email added; it is
		// sent with a null token.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(firstName != null)
				params.add(new BasicNameValuePair("firstName", firstName));

			if(lastName != null)
				params.add(new BasicNameValuePair("lastName", lastName));

			if(email != null)
				params.add(new BasicNameValuePair("email", email));

			if(password != null)
				params.add(new BasicNameValuePair("pwd", password));

			if(fbID != null)
				params.add(new BasicNameValuePair("fbID", "" + fbID));

			if(partnerClientID != null)
				params.add(new BasicNameValuePair("partnerClientID", partnerClientID));

			sendRequest(2, "user/create", params, null, callback);
		} else {
			PrivateSdk.debugLog("userCreate is loading...");
		}
	}

	/**
	 * API ID : 3
	 * Obtenir les informations partenaires
	 * @param partnerID
	 * @param partnerSecret
	 */
	public void getPartnerProgram(final String partnerID, final String partnerSecret, RequestCallback callback) {
		// Sends only partner credentials, with a null token.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(partnerID != null)
				params.add(new BasicNameValuePair("partnerID", partnerID));

			if(partnerSecret != null)
				params.add(new BasicNameValuePair("partnerSecret", partnerSecret));

			sendRequest(3, "partner/getprog", params, null, callback);
		} else {
			PrivateSdk.debugLog("partnerGetProg is loading...");
		}
	}

	/**
	 * API ID : 4
	 * @param token
	 * @param partnerID
	 * @param tagID
	 * @param gmtDate
	 * @param location
	 */
	public void storeGenerosity(final String token, final String partnerID, final String tagID, final String gmtDate, final Location location, RequestCallback callback) {
		// Unlike autoStoreGenerosity, no classID is sent. The token travels only as request.token,
		// not as a parameter, and the location is encoded as in initCheckStore.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(partnerID != null)
				params.add(new BasicNameValuePair("partnerID", partnerID));

			if(tagID != null)
				params.add(new BasicNameValuePair("tagID", tagID));

			if(gmtDate != null)
				params.add(new BasicNameValuePair("gmtDate", gmtDate));

			if(location != null) {
				JSONObject localisationObject = new JSONObject();
				try {
					localisationObject.put("lat", "" + location.getLatitude());
					localisationObject.put("long", "" + location.getLongitude());
					params.add(new BasicNameValuePair("localisation", localisationObject.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			sendRequest(4, "generosity/store", params, token, callback);
		} else {
			PrivateSdk.debugLog("generosityStore is loading...");
		}
	}

	/**
	 * API ID : 5
	 * @param token
	 * @param classID
	 */
	public void listGenerosities(final String token, final String classID, RequestCallback callback) {
		// A null classID sends an empty parameter list, with only the token attached.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(classID != null)
				params.add(new BasicNameValuePair("classID", classID));

			sendRequest(5, "generosity/list", params, token, callback);
		} else {
			PrivateSdk.debugLog("generosityList is loading...");
		}
	}

	/**
	 * API ID : 6
	 * @param token
	 */
	public void getGenerosityParams(final String token, RequestCallback callback) {
		// Sends an empty parameter list, so only the token identifies the caller.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			sendRequest(6, "generosity/listparam", params, token, callback);
		} else {
			PrivateSdk.debugLog("generosityParams is loading...");
		}
	}

	/**
	 * API ID : 7
	 * @param token
	 * @param generosity tagID, classID, generosityValue, tagLabel, generosityFrequence et generosityPlafond sont envoyes s'ils sont renseignes
	 */
	public void saveGenerosity(final String token, final APMGenerosity generosity, RequestCallback callback) {
		// A null generosity still sends the request, with no parameters. Numeric getters are
		// stringified with "" +, and getGenerosityCeiling is sent under the key generosityPlafond.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(generosity != null)
			{
				if(generosity.getTagID() != null)
					params.add(new BasicNameValuePair("tagID", generosity.getTagID()));

				if(generosity.getClassID() != null)
					params.add(new BasicNameValuePair("classID", generosity.getClassID()));

				if(generosity.getGenerosityValue() != null)
					params.add(new BasicNameValuePair("generosityValue", "" + generosity.getGenerosityValue()));

				if(generosity.getTagLabel() != null)
					params.add(new BasicNameValuePair("tagLabel", generosity.getTagLabel()));

				if(generosity.getGenerosityFrequence() != null)
					params.add(new BasicNameValuePair("generosityFrequence", "" + generosity.getGenerosityFrequence()));

				if(generosity.getGenerosityCeiling() != null)
					params.add(new BasicNameValuePair("generosityPlafond", "" + generosity.getGenerosityCeiling()));
			}

			sendRequest(7, "generosity/save", params, token, callback);
		} else {
			PrivateSdk.debugLog("generositySave is loading...");
		}
	}

	/**
	 * API ID : 8
	 * @param token
	 * @param generosity tagID et classID sont envoyes s'ils sont renseignes
	 */
	public void removeGenerosity(final String token, final APMGenerosity generosity, RequestCallback callback) {
		// A null generosity still sends the request, with an empty parameter list.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(generosity != null)
			{
				if(generosity.getTagID() != null)
					params.add(new BasicNameValuePair("tagID", generosity.getTagID()));

				if(generosity.getClassID() != null)
					params.add(new BasicNameValuePair("classID", generosity.getClassID()));
			}

			sendRequest(8, "generosity/remove", params, token, callback);
		} else {
			PrivateSdk.debugLog("generosityRemove is loading...");
		}
	}

	/**
	 * API ID : 9
	 * @param token
	 * @param partnerClientID
	 */
	public void setUserPartnerClientId(final String token, final String partnerClientID, RequestCallback callback) {
		// The token is sent twice: as the userToken parameter and as request.token.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(partnerClientID != null)
				params.add(new BasicNameValuePair("partnerClientID", partnerClientID));

			if(token != null)
				params.add(new BasicNameValuePair("userToken", token));

			sendRequest(9, "user/setpartnerclientid", params, token, callback);
		} else {
			PrivateSdk.debugLog("userSetPartnerClientId is loading...");
		}
	}

	/**
	 * API ID : 10
	 * @param token
	 */
	public void setUserAdhesion(final String token, RequestCallback callback) {
		// As in setUserPartnerClientId, the token is sent both as the userToken parameter and as
		// request.token.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(token != null)
				params.add(new BasicNameValuePair("userToken", token));

			sendRequest(10, "user/setadhesion", params, token, callback);
		} else {
			PrivateSdk.debugLog("userSetAdhesion is loading...");
		}
	}

	/**
	 * API ID : 11
	 * @param token
	 * @param burnID
	 */
	public void getGiftObject(final String token, final String burnID, RequestCallback callback) {
		// Has the same parameter shape as getGiftNotification; only the function id and command
		// differ.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(burnID != null)
				params.add(new BasicNameValuePair("burnID", burnID));

			sendRequest(11, "gift/getobject", params, token, callback);
		} else {
			PrivateSdk.debugLog("giftGetObject is loading...");
		}
	}

	/**
	 * API ID : 12
	 * @param token
	 * @param burnID
	 */
	public void getGiftNotification(final String token, final String burnID, RequestCallback callback) {
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(burnID != null)
				params.add(new BasicNameValuePair("burnID", burnID));

			sendRequest(12, "gift/notification", params, token, callback);
		} else {
			PrivateSdk.debugLog("giftNotification is loading...");
		}
	}

	/**
	 * API ID : 14
	 * @param token
	 */
	public void editUser(final String token, RequestCallback callback) {
		// Sends no parameters; the server is identified to the user only through the token.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			sendRequest(14, "user/edit", params, token, callback);
		} else {
			PrivateSdk.debugLog("userEdit is loading...");
		}
	}

	/**
	 * API ID : 15
	 * @param token
	 * @param firstName
	 * @param lastName
	 * @param mobileNumber
	 * @param gender
	 * @param birthdate
	 * @param town
	 */
	public void saveUser(final String token, final String firstName, final String lastName, final String mobileNumber, final String gender, final String birthdate, final String town, RequestCallback callback) {
		// Only non-null profile fields are sent, so a null leaves the field out of the body rather
		// than sending an empty value. Gender and birthdate are passed through exactly as given.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(firstName != null)
				params.add(new BasicNameValuePair("firstName", firstName));

			if(lastName != null)
				params.add(new BasicNameValuePair("lastName", lastName));

			if(mobileNumber != null)
				params.add(new BasicNameValuePair("mobileNumber", mobileNumber));

			if(gender != null)
				params.add(new BasicNameValuePair("gender", gender));

			if(birthdate != null)
				params.add(new BasicNameValuePair("birthdate", birthdate));

			if(town != null)
				params.add(new BasicNameValuePair("town", town));

			sendRequest(15, "user/save", params, token, callback);
		} else {
			PrivateSdk.debugLog("userSave is loading...");
		}
	}

	/**
	 * API ID : 16
	 * @param token
	 */
	public void getUserHistoryEarns(final String token, RequestCallback callback) {
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			sendRequest(16, "user/historyearns", params, token, callback);
		} else {
			PrivateSdk.debugLog("userHistoryEarns is loading...");
		}
	}

	/**
	 * API ID : 17
	 * @param token
	 */
	public void getUserHistoryBurns(final String token, RequestCallback callback) {
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			sendRequest(17, "user/historyburns", params, token, callback);
		} else {
			PrivateSdk.debugLog("userHistoryBurns is loading...");
		}
	}

	/**
	 * API ID : 18
	 * @param token
	 * @param categID
	 * @param amount
	 * @param partnerID
	 */
	public void listGifts(final String token, final String categID, final String amount, final String partnerID, RequestCallback callback) {
		// All three filters are optional strings, and amount is sent exactly as given, with no
		// numeric check.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(categID != null)
				params.add(new BasicNameValuePair("categID", categID));

			if(amount != null)
				params.add(new BasicNameValuePair("amount", amount));

			if(partnerID != null)
				params.add(new BasicNameValuePair("partnerID", partnerID));

			sendRequest(18, "gift/list", params, token, callback);
		} else {
			PrivateSdk.debugLog("giftList is loading...");
		}
	}

	/**
	 * API ID : 19
	 * @param token
	 * @param giftID
	 */
	public void checkGiftAvailability(final String token, final String giftID, RequestCallback callback) {
		// A null giftID sends an empty parameter list.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(giftID != null)
				params.add(new BasicNameValuePair("giftID", giftID));

			sendRequest(19, "gift/checkavailability", params, token, callback);
		} else {
			PrivateSdk.debugLog("giftCheckAvailability is loading...");
		}
	}

	/**
	 * API ID : 20
	 * @param token User token
	 * @param oldPwd
	 * @param newPwd
	 * @param confirmPwd
	 */
	public void saveUserPassword(final String token, final String oldPwd, final String newPwd, final String confirmPwd, RequestCallback callback) {
		// The three passwords are sent as given; newPwd and confirmPwd are not compared here.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(oldPwd != null)
				params.add(new BasicNameValuePair("oldPwd", oldPwd));

			if(newPwd != null)
				params.add(new BasicNameValuePair("newPwd", newPwd));

			if(confirmPwd != null)
				params.add(new BasicNameValuePair("confirmPwd", confirmPwd));

			sendRequest(20, "user/savepwd", params, token, callback);
		} else {
			PrivateSdk.debugLog("userSavePassword is loading...");
		}
	}

	/**
	 * API ID : 21
	 * Renouveler le MDP utilisateur
	 * @param login
	 */
	public void renewUserPassword(final String login, RequestCallback callback) {
		// Sent with a null token, with the login as the only parameter.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(login != null)
				params.add(new BasicNameValuePair("login", login));

			sendRequest(21, "user/renewpwd", params, null, callback);
		} else {
			PrivateSdk.debugLog("userReNewPassword is loading...");
		}
	}

	/**
	 * API ID : 23
	 * @param token
	 * @param partnerID
	 * @param classID
	 * @param tagID
	 * @param gmtDate
	 * @param location
	 */
	public void autoStoreGenerosity(final String token, final String partnerID, final String classID, final String tagID, final String gmtDate, final Location location, RequestCallback callback) {
		// Same parameters as storeGenerosity plus classID, sent as function 23 to
		// generosity/autostore.
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(partnerID != null)
				params.add(new BasicNameValuePair("partnerID", partnerID));

			if(classID != null)
				params.add(new BasicNameValuePair("classID", classID));

			if(tagID != null)
				params.add(new BasicNameValuePair("tagID", tagID));

			if(gmtDate != null)
				params.add(new BasicNameValuePair("gmtDate", gmtDate));

			if(location != null) {
				JSONObject localisationObject = new JSONObject();
				try {
					localisationObject.put("lat", "" + location.getLatitude());
					localisationObject.put("long", "" + location.getLongitude());
					params.add(new BasicNameValuePair("localisation", localisationObject.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			sendRequest(23, "generosity/autostore", params, token, callback);
		} else {
			PrivateSdk.debugLog("generosityAutoStore is loading...");
		}
	}

	/**
	 * Obtenir le contenu d'une page relative a l'URL du web service
	 * @param path chemin de la page
	 */
	public void getPage(final String path, RequestCallback callback) {
		if(!PrivateSdk.sharedInstancePrivate(context).webServiceLoading) {
			// The path is used as the command, so it lands after the "2.0/" segment (for example,
			// "cgu" gives <base>2.0/cgu). It gets JSON parsing and three retries like the numbered
			// calls, with funcId -1.
			sendRequest(-1, path, new ArrayList<NameValuePair>(), null, callback);
		} else {
			PrivateSdk.debugLog("page is loading...");
		}
	}

	/**
	 * Obtenir le contenu d'un URL
	 * @param url adresse
	 */
	public void loadPage(final String url, RequestCallback callback) {
		// A null or empty url is dropped silently and no callback is called; this method also
		// skips the webServiceLoading check.
		if(url != null && !url.equals("")) {
			sendPlainRequest(-1, url, null, callback, null);
		}
	}

	/**
	 * Routes a completed request to its callback; when the callback is null, nothing happens. With
	 * status 200, a responseType other than NONE or JSON reaches no callback at all.
	 */
	@Override
	public void handleResponse(ApiRequest request) {

		if(request.callback != null) {
			// Any non-200 status becomes the errorCode before the body is examined; for example,
			// 404 goes to failure with errorCode 404.
			if (request.statusCode != 200) {
				request.errorCode = request.statusCode;
				request.callback.failure(request);
			} else {
				if(request.responseType == ApiRequest.RESPONSE_TYPE_NONE)
				{
					// For raw responses, success is wrapped so that an exception thrown by the
					// caller's callback is printed rather than propagated.
					try {
						request.callback.success(request);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(request.responseType == ApiRequest.RESPONSE_TYPE_JSON)
				{
					JSONObject main = null;
					try {
						// result must be a String holding a JSON object. A non-String result, JSON
						// array text or malformed text all leave main null.
						main = new JSONObject((String) request.result);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (main == null) {
						// -5 : reponse non JSON
						request.errorCode = -5;
						request.callback.failure(request);
					} else {
						int returnCode = 0;

						try {
							// A missing or unparsable errorCode field counts as 0, which means
							// success.
							returnCode = main.getInt("errorCode");
						} catch (Exception e) {
							returnCode = 0;
						}

						String returnMessage = null;

						try {
							// errorMsg must be a JSON string; if it is absent or not a string,
							// errorMessage stays null.
							returnMessage = (String) main.get("errorMsg");
						} catch (Exception e) {
							returnMessage = null;
						}

						// On success, result is replaced by the parsed JSONObject, so callbacks
						// see a JSONObject rather than the raw String. For example,
						// {"errorCode":3,"errorMsg":"x"} instead goes to failure with errorCode 3
						// and message "x".
						if (returnCode == 0) {
							request.result = main;
							request.callback.success(request);

						} else {
							request.errorCode = returnCode;
							request.errorMessage = returnMessage;

							request.callback.failure(request);
						}
					}
				}
			}
		}
	}

	/**
	 * Passes the request to the callback's failure method with its fields unchanged; a null
	 * callback is ignored.
	 */
	@Override
	public void handleFailure(ApiRequest request) {

		if(request.callback != null) {
			request.callback.failure(request);
		}
	}
}
