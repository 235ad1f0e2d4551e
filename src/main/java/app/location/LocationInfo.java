/*
 * Mutable holder for one location result, with a plain getter and setter per field and no checks.
 * AmapLocationService copies each AMap result field into one shared instance, so every value is
 * replaced on the next result. Before any result, numbers read as 0 and strings as null, so zero
 * coordinates alone do not mean a real fix.
 */
package app.location;

public class LocationInfo {
	private int locationType;//获取当前定位结果来源，如网络定位结果，详见定位类型表
	/**
	 * Both stay 0.0 until a result is copied in, and they are overwritten even when that result
	 * failed.
	 */
	private double latitude;//获取纬度
	private double longitude;//获取经度
	private String address;
	private String country;//国家信息
	private String province;//省信息
	private String city;//城市信息
	private String district;//城区信息
	private String street;//街道信息
	private String streetNum;//街道门牌号信息
	private String cityCode;//城市编码
	private String adCode;//地区编码
	private float accuracy;//获取定位精度，默认值为0.0米

	/**
	 * Kept as the raw integer from the location client, with no mapping.
	 */
	private int gpsAccuracyStatus;
	private String aoiName;//获取当前定位点的AOI信息
	private String buildingId;//获取当前室内定位的建筑物Id
	/**
	 * Floor of an indoor fix, kept as a string exactly as the client reports it.
	 */
	private String floor;
	private int errorCode;//定位错误返回码
	private long time;//获取定位时间
	private String road;
	/**
	 * Both strings are copied as plain text together with the error code, and they are kept even
	 * when the error code marks a failed request.
	 */
	private String locationDetail;
	private String description;

	/**
	 * Each accessor only reads or replaces one field; none copies, validates or converts the
	 * value.
	 */
	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getAoiName() {
		return aoiName;
	}

	public void setAoiName(String aoiName) {
		this.aoiName = aoiName;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public int getGpsAccuracyStatus() {
		return gpsAccuracyStatus;
	}

	public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
		this.gpsAccuracyStatus = gpsAccuracyStatus;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrict() {
		return district;
	}

	/**
	 * A long taken straight from the result, with no unit conversion.
	 */
	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public void setLocationDetail(String locationDetail) {
		this.locationDetail = locationDetail;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRoad() {
		return road;
	}

	public String getLocationDetail() {
		return locationDetail;
	}

	public String getDescription() {
		return description;
	}
}
