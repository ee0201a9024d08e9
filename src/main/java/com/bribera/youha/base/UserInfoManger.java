/*
 * Holds the signed-in user's profile and location in one lazily created shared instance. It is
 * filled from server or stored JSON, and that JSON is saved to an internal file so loadUserByDisc
 * can restore it on a later start. The change methods rebuild a full JSON snapshot from the
 * getters with one field replaced and pass it back through setUser, so memory, the login flag and
 * the file are updated together. Plain setters change memory only. It also forwards badge counts
 * and gift or game messages to a single registered listener per kind, and that listener must be
 * registered before the matching load call.
 */
package com.bribera.youha.base;

import android.util.Log;

import com.bribera.youha.application.MyApplication;
import com.bribera.youha.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManger {

	
	/**
	 * File name inside the app's internal files directory; setUser writes it and loadUserByDisc
	 * checks and reads the same name, so both go through this one constant.
	 */
	private final String USER_INFO = "userInfo.txt";
	/**
	 * setUser derives this from id after every call; clearnUser and setmIsLogin also set it
	 * directly.
	 */
	private boolean mIsLogin = false;
	/**
	 * Each listener slot holds at most one callback: registering again replaces the previous one,
	 * and the slot stays null until something registers.
	 */
	private ReceiverGiftInterface mReceiverGiftInterface;
	private GetGiftInterface mGetGiftInterface;
	private GetGameInterface mGetGameInterface;
	private GetBottomMessageInterface mGetBottomMessageInterface;
	private GetMainBottomMessageInterface mGetMainBottomMessageInterface;
	
	public void setReceiverGiftListener(ReceiverGiftInterface receiverGiftInterface){
		this.mReceiverGiftInterface = receiverGiftInterface;
	}
	
	public void seGetGiftListener(GetGiftInterface getGiftInterface){
		this.mGetGiftInterface = getGiftInterface;
	}
	
	public void seGetGameListener(GetGameInterface getGameInterface){
		this.mGetGameInterface = getGameInterface;
	}
	
	public void setBottomMessageListener(GetBottomMessageInterface getMessageInterface){
		this.mGetBottomMessageInterface = getMessageInterface;
	}
	
	public void setMainBottomMessageListener(GetMainBottomMessageInterface getMessageInterface){
		this.mGetMainBottomMessageInterface = getMessageInterface;
	}
	
	private static UserInfoManger mInstance;
	/**
	 * The instance is created lazily on first use. The second null check inside the lock stops two
	 * threads that both saw null outside it from each building an instance.
	 */
	public static UserInfoManger getInstance(){
		if (mInstance == null){
			synchronized (UserInfoManger.class) {
				if (mInstance == null){
					mInstance = new UserInfoManger();
				}
			}
		}
		return mInstance;
	}
	
	private String mCityName;

	/**
	 * Reads the same field as getmCityName.
	 */
	public String getCityName() {
		return mCityName;
	}
	
	public String getmCityName() {
		return mCityName;
	}

	/**
	 * Changes memory only; setCityName(String) further down also rewrites the stored file.
	 */
	public void setmCityName(String mCityName) {
		this.mCityName = mCityName;
	}

	private String mLng;
	private String mLat;
	
	public String getmLng() {
		return mLng;
	}

	public void setmLng(String mLng) {
		this.mLng = mLng;
	}

	public String getmLat() {
		return mLat;
	}

	public void setmLat(String mLat) {
		this.mLat = mLat;
	}

	public boolean ismIsLogin() {
		return mIsLogin;
	}

	public void setmIsLogin(boolean mIsLogin) {
		this.mIsLogin = mIsLogin;
	}

	/**
	 * Primitive, so it reads 0 until set. The change methods therefore always write an inviteCode
	 * key, even when the server never sent one.
	 */
	private int inviteCode;
	
	public int getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(int inviteCode) {
		this.inviteCode = inviteCode;
	}

	/**
	 * Boxed, so null means no age has been received yet.
	 */
	private Integer age;
	
	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	/**
	 * Returns the current instance without creating one, so this is null before the first
	 * getInstance call.
	 */
	public static UserInfoManger getmUser() {
		return mInstance;
	}

	/**
	 * Replaces the shared instance for every later getInstance caller; passing null makes the next
	 * getInstance build a fresh, empty one.
	 */
	public static void setmUser(UserInfoManger mUser) {
		UserInfoManger.mInstance = mUser;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private UserInfoManger(){
		
	}
	
	/**
	 * Copies only the keys that are present, so absent keys keep their earlier values: a JSON
	 * holding just "pic" changes the picture and keeps the username. JSONException is declared,
	 * but everything inside the key loop is caught here.
	 */
	public void setUser(JSONObject jsonObject) throws JSONException{
		// One try covers every key. If getInt fails on "fans" holding a non-numeric string, the
		// error is logged and every key after it (follow, frozenWallet, id and so on) is skipped.
		// The login flag and the file write below still run.
		try {
			if(jsonObject.has("lat")){
				setmLat(jsonObject.getString("lat"));
			}
			if(jsonObject.has("cityName")){
				setmCityName(jsonObject.getString("cityName"));
			}
			if(jsonObject.has("lng")){
				setmLng(jsonObject.getString("lng"));
			}
			if(jsonObject.has("birthDay")){
				setBirthDay(jsonObject.getString("birthDay"));
			}
			if(jsonObject.has("cityId")){
				setCityId(jsonObject.getInt("cityId"));
			}
			if(jsonObject.has("fans")){
				setFans(jsonObject.getInt("fans"));
			}
			if(jsonObject.has("follow")){
				setFollow(jsonObject.getInt("follow"));
			}
			if(jsonObject.has("frozenWallet")){
				setForzenWallet(jsonObject.getInt("frozenWallet"));
			}
			if(jsonObject.has("id")){
				setId(jsonObject.getInt("id"));
			}
			if(jsonObject.has("isGame")){
				setIsGame(jsonObject.getInt("isGame"));
			}
			if(jsonObject.has("lastActiveTime")){
				setLastActiveTime(jsonObject.getString("lastActiveTime"));
			}
			if(jsonObject.has("password")){
				setPassword(jsonObject.getString("password"));
			}
			if(jsonObject.has("phone")){
				setPhone(jsonObject.getString("phone"));
			}
			if(jsonObject.has("pic")){
				setPic(jsonObject.getString("pic"));
			}
			if(jsonObject.has("sex")){
				setSex(jsonObject.getInt("sex"));
			}
			if(jsonObject.has("state")){
				setState(jsonObject.getInt("state"));
			}
			if(jsonObject.has("username")){
				setUsername(jsonObject.getString("username"));
			}
			if(jsonObject.has("userWallet")){
				setUserWallet(jsonObject.getInt("userWallet"));
			}
			if(jsonObject.has("token")){
				setToken(jsonObject.getString("token"));
			}
			if(jsonObject.has("age")){
				setAge(jsonObject.getInt("age"));
			}
			if(jsonObject.has("inviteCode")){
				setInviteCode(jsonObject.getInt("inviteCode"));
			}
			
			
		} catch (Exception e) {
			Log.e("hehe", "setUser----" + e.toString());
		}
		
		// Login follows the id now held in memory, which may be left over from an earlier call if
		// this JSON had no id: null or 0 gives logged out, and an id such as 1024 gives logged in.
		if (id != null && id != 0){
			setmIsLogin(true);
		}else{
			setmIsLogin(false);
		}
		
		// The incoming JSON is written, not the merged state, so the file holds only the keys of
		// the last call. The change methods pass a full snapshot so that the file keeps every
		// field.
		String jsonresult = jsonObject.toString();
		FileUtils.writeInternalFile(MyApplication.getInstance(), USER_INFO, jsonresult);
	}
	
	/**
	 * Restores what setUser saved and does nothing if the file is missing. Unparsable content is
	 * logged and leaves the state unchanged. Going through setUser writes the same text back and
	 * recomputes the login flag.
	 */
	public void loadUserByDisc(){
		String fileDir = MyApplication.getInstance().getFilesDir()
				.getAbsolutePath();
		if (FileUtils.exists(fileDir + "/" + USER_INFO))//如果文件存在，读取文件
		{
			String jsonStr = FileUtils.readInternalFile(MyApplication.getInstance(), USER_INFO);
			JSONObject obj;
			try {
				obj = new JSONObject(jsonStr);
				// Goes through getInstance rather than this, so after setMUser has swapped the
				// shared instance the data lands on the current one.
				UserInfoManger.getInstance().setUser(obj);
			} catch (JSONException e) {
				Log.e("hehe", "loadUserByDisc------" + e.toString());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike setUser, every key here is required. A missing key makes getString or getInt throw
	 * JSONException to the caller, and the fields set before it stay changed. Sex, age, location,
	 * city name, the login flag and the file are never touched.
	 */
	public void setRegisterUser(JSONObject jsonObject) throws JSONException{
		setBirthDay(jsonObject.getString("birthDay"));
		setCityId(jsonObject.getInt("cityId"));
		setFans(jsonObject.getInt("fans"));
		setFollow(jsonObject.getInt("follow"));
		setForzenWallet(jsonObject.getInt("frozenWallet"));
		setId(jsonObject.getInt("id"));
		setIsGame(jsonObject.getInt("isGame"));
		setLastActiveTime(jsonObject.getString("lastActiveTime"));
		setPassword(jsonObject.getString("password"));
		setPhone(jsonObject.getString("phone"));
		setPic(jsonObject.getString("pic"));
		setState(jsonObject.getInt("state"));
		setUsername(jsonObject.getString("username"));
		setUserWallet(jsonObject.getInt("userWallet"));
		setToken(jsonObject.getString("token"));
		setInviteCode(jsonObject.getInt("inviteCode"));
	}
	
	/**
	 * Resets memory only; the file is not rewritten, so a later loadUserByDisc brings the previous
	 * user back. Token, age, inviteCode, lat, lng, cityName and authCode keep their values. Sex
	 * and state get the fixed values -1 and 5 rather than 0.
	 */
	public void clearnUser(){
		setBirthDay("");
		setCityId(0);
		setFans(0);
		setFollow(0);
		setForzenWallet(0);
		setId(0);
		setIsGame(0);
		setLastActiveTime("");
		setPassword("");
		setPhone("");
		setPic("");
		setSex(-1);
		setState(5);
		setUsername("");
		setUserWallet(0);
		setmIsLogin(false);
	}
	
	/**
	 * authCode, createtime and sexStr change only through their own setters; setUser and the
	 * change methods never read or write them.
	 */
	private Integer authCode;
	private String birthDay;
	private Integer cityId;
	private String createtime;
	private Integer fans;
	private Integer follow;
	private Integer forzenWallet;
	private Integer id;
	private Integer isGame;
	private String lastActiveTime;
	private String password;
	private String phone;
	private String pic;
	private Integer sex;
	private String sexStr;
	private Integer state;
	private String token;
	private Integer userWallet;
	private String username;
	
	

	public Integer getAuthCode() {
		return authCode;
	}

	public void setAuthCode(Integer authCode) {
		this.authCode = authCode;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Integer getFans() {
		return fans;
	}

	public void setFans(Integer fans) {
		this.fans = fans;
	}

	public Integer getFollow() {
		return follow;
	}

	public void setFollow(Integer follow) {
		this.follow = follow;
	}

	public Integer getForzenWallet() {
		return forzenWallet;
	}

	public void setForzenWallet(Integer forzenWallet) {
		this.forzenWallet = forzenWallet;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIsGame() {
		return isGame;
	}

	public void setIsGame(Integer isGame) {
		this.isGame = isGame;
	}

	public String getLastActiveTime() {
		return lastActiveTime;
	}

	public void setLastActiveTime(String lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}


	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getSexStr() {
		return sexStr;
	}

	public void setSexStr(String sexStr) {
		this.sexStr = sexStr;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Integer getUserWallet() {
		return userWallet;
	}

	public void setUserWallet(Integer userWallet) {
		this.userWallet = userWallet;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	/**
	修改昵称
	修改头像
	修改生日
	修改性别
	设置经纬度
	设置城市名
	*/
	
	public void changeNickName(String nickName){
		// Builds a snapshot of every field from the getters with username replaced by nickName,
		// then hands it to setUser so memory, login flag and file move together. A getter
		// returning null makes put drop that key, since org.json removes a mapping on a null
		// value, so setUser leaves that field as it was.
		try {
			JSONObject object = new JSONObject();
			object.put("birthDay", getBirthDay());
			object.put("cityId", getCityId());
			object.put("fans", getFans());
			object.put("follow", getFollow());
			object.put("frozenWallet", getForzenWallet());
			object.put("id", getId());
			object.put("isGame", getIsGame());
			object.put("lastActiveTime", getLastActiveTime());
			object.put("lat", getmLat());
			object.put("lng", getmLng());
			object.put("password", getPassword());
			object.put("phone", getPhone());
			object.put("pic", getPic());
			object.put("sex", getSex());
			object.put("state", getState());
			object.put("username", nickName);
			object.put("userWallet", getUserWallet());
			object.put("token", getToken());
			object.put("age", getAge());
			object.put("inviteCode", getInviteCode());
			object.put("lat", getmLat());
			object.put("lng", getmLng());
			object.put("cityName", getmCityName());
			setUser(object);
		} catch (Exception e) {
			Log.e("hehe", "changeNickName---" + e.toString());
		}
	}
	
	/**
	 * Same snapshot-and-setUser pattern as changeNickName, with pic replaced by avatar.
	 */
	public void changeAvatar(String avatar){
		try {
			JSONObject object = new JSONObject();
			object.put("birthDay", getBirthDay());
			object.put("cityId", getCityId());
			object.put("fans", getFans());
			object.put("follow", getFollow());
			object.put("frozenWallet", getForzenWallet());
			object.put("id", getId());
			object.put("isGame", getIsGame());
			object.put("lastActiveTime", getLastActiveTime());
			object.put("lat", getmLat());
			object.put("lng", getmLng());
			object.put("password", getPassword());
			object.put("phone", getPhone());
			object.put("pic", avatar);
			object.put("sex", getSex());
			object.put("state", getState());
			object.put("username", getUsername());
			object.put("userWallet", getUserWallet());
			object.put("token", getToken());
			object.put("age", getAge());
			object.put("inviteCode", getInviteCode());
			object.put("lat", getmLat());
			object.put("lng", getmLng());
			object.put("cityName", getmCityName());
			setUser(object);
		} catch (Exception e) {
			Log.e("hehe", "changeAvatar---" + e.toString());
		}
	}
	
	/**
	 * Same snapshot pattern, with birthDay replaced; age is copied unchanged and is not recomputed
	 * from the new date.
	 */
	public void changeBirth(String birth){
		try {
			JSONObject object = new JSONObject();
			object.put("birthDay", birth);
			object.put("cityId", getCityId());
			object.put("fans", getFans());
			object.put("follow", getFollow());
			object.put("frozenWallet", getForzenWallet());
			object.put("id", getId());
			object.put("isGame", getIsGame());
			object.put("lastActiveTime", getLastActiveTime());
			object.put("lat", getmLat());
			object.put("lng", getmLng());
			object.put("password", getPassword());
			object.put("phone", getPhone());
			object.put("pic", getPic());
			object.put("sex", getSex());
			object.put("state", getState());
			object.put("username", getUsername());
			object.put("userWallet", getUserWallet());
			object.put("token", getToken());
			object.put("age", getAge());
			object.put("inviteCode", getInviteCode());
			object.put("lat", getmLat());
			object.put("lng", getmLng());
			object.put("cityName", getmCityName());
			setUser(object);
		} catch (Exception e) {
			Log.e("hehe", "changeBirth---" + e.toString());
		}
	}
	
	/**
	 * Same snapshot pattern; sex is a primitive here, so the sex key is always written, unlike a
	 * null getSex in the other change methods.
	 */
	public void changeSex(int sex){
		try {
			JSONObject object = new JSONObject();
			object.put("birthDay", getBirthDay());
			object.put("cityId", getCityId());
			object.put("fans", getFans());
			object.put("follow", getFollow());
			object.put("frozenWallet", getForzenWallet());
			object.put("id", getId());
			object.put("isGame", getIsGame());
			object.put("lastActiveTime", getLastActiveTime());
			object.put("lat", getmLat());
			object.put("lng", getmLng());
			object.put("password", getPassword());
			object.put("phone", getPhone());
			object.put("pic", getPic());
			object.put("sex", sex);
			object.put("state", getState());
			object.put("username", getUsername());
			object.put("userWallet", getUserWallet());
			object.put("token", getToken());
			object.put("age", getAge());
			object.put("inviteCode", getInviteCode());
			object.put("lat", getmLat());
			object.put("lng", getmLng());
			object.put("cityName", getmCityName());
			setUser(object);
		} catch (Exception e) {
			Log.e("hehe", "changeSex---" + e.toString());
		}
	}
	
	/**
	 * Persists the coordinates through setUser, whereas setmLat and setmLng change memory only.
	 */
	public void setLatLng(String mLat,String mLng){
		try {
			JSONObject object = new JSONObject();
			
			object.put("birthDay", getBirthDay());
			object.put("cityId", getCityId());
			object.put("fans", getFans());
			object.put("follow", getFollow());
			object.put("frozenWallet", getForzenWallet());
			object.put("id", getId());
			object.put("isGame", getIsGame());
			object.put("lastActiveTime", getLastActiveTime());
			object.put("password", getPassword());
			object.put("phone", getPhone());
			object.put("pic", getPic());
			object.put("sex", getSex());
			object.put("state", getState());
			object.put("username", getUsername());
			object.put("userWallet", getUserWallet());
			object.put("token", getToken());
			object.put("age", getAge());
			object.put("inviteCode", getInviteCode());
			object.put("lat", mLat);
			object.put("lng", mLng);
			object.put("cityName", getmCityName());
			setUser(object);
		} catch (Exception e) {
			Log.e("hehe", "setLatLng---" + e.toString());
		}
	}
	
	/**
	 * Persists the city name through setUser, whereas setmCityName changes memory only; both
	 * update the field getCityName and getmCityName read.
	 */
	public void setCityName(String cityName){
		try {
			JSONObject object = new JSONObject();
			object.put("birthDay", getBirthDay());
			object.put("cityId", getCityId());
			object.put("fans", getFans());
			object.put("follow", getFollow());
			object.put("frozenWallet", getForzenWallet());
			object.put("id", getId());
			object.put("isGame", getIsGame());
			object.put("lastActiveTime", getLastActiveTime());
			object.put("password", getPassword());
			object.put("phone", getPhone());
			object.put("pic", getPic());
			object.put("sex", getSex());
			object.put("state", getState());
			object.put("username", getUsername());
			object.put("userWallet", getUserWallet());
			object.put("token", getToken());
			object.put("age", getAge());
			object.put("inviteCode", getInviteCode());
			object.put("lat", getmLat());
			object.put("lng", getmLng());
			object.put("cityName", cityName);
			setUser(object);
		} catch (Exception e) {
			Log.e("hehe", "setCityName---" + e.toString());
		}
	}
	
	/**
	 * 底部消息数目更新显示
	 */

	public interface GetBottomMessageInterface{
		/**
		 * Receives the badge count passed to loadBottomMessageInfo.
		 */
		public void loadMessageInfo(int number);
	}
	
	/**
	 * Calls the listener registered by seGetGiftListener directly on the caller's thread; with
	 * none registered, mGetGiftInterface is null and this throws NullPointerException.
	 */
	public void loadBottomGiftInfo(JSONObject obj){
		mGetGiftInterface.loadGiftInfo(obj);
	}
	
	/**
	 * Forwards to the listener from seGetGameListener on the caller's thread; it throws
	 * NullPointerException if none was registered.
	 */
	public void loadBottomGameInfo(JSONObject obj){
		mGetGameInterface.loadGameInfo(obj);
	}
	
	/**
	 * Forwards the count to the listener from setBottomMessageListener; it throws
	 * NullPointerException if none was registered.
	 */
	public void loadBottomMessageInfo(int number){
		mGetBottomMessageInterface.loadMessageInfo(number);
	}
	
	/**
	 * 首页底部消息数目更新显示
	 */

	public interface GetMainBottomMessageInterface{
		/**
		 * Receives the count passed to loadMainBottomMessageInfo; it is kept apart from
		 * GetBottomMessageInterface so each can have its own listener.
		 */
		public void loadMainMessageInfo(int number);
	}
	
	/**
	 * Forwards to the listener from setMainBottomMessageListener; it throws NullPointerException
	 * if none was registered.
	 */
	public void loadMainBottomMessageInfo(int number){
		mGetMainBottomMessageInterface.loadMainMessageInfo(number);
	}
	
	/**
	 * 接收礼物消息提示
	 */

	public interface ReceiverGiftInterface{
		/**
		 * Receives the JSON passed to loadReceiverGiftInfo, unchanged.
		 */
		public void loadReceiverInfo(JSONObject obj);
	}
	
	/**
	 * Forwards to the listener from setReceiverGiftListener; it throws NullPointerException if
	 * none was registered.
	 */
	public void loadReceiverGiftInfo(JSONObject obj){
		mReceiverGiftInterface.loadReceiverInfo(obj);
	}
	
	/**
	 * 礼物消息提示
	 */

	public interface GetGiftInterface{
		/**
		 * Receives the JSON passed to loadBottomGiftInfo, unchanged.
		 */
		public void loadGiftInfo(JSONObject obj);
	}
	
	/**
	 * 游戏消息提示
	 */

	public interface GetGameInterface{
		/**
		 * Receives the JSON passed to loadBottomGameInfo, unchanged.
		 */
		public void loadGameInfo(JSONObject obj);
	}
	

}
