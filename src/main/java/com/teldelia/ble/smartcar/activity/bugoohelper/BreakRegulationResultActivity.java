/*
 * Shows the traffic violations for one car. It reads the car's plate, frame number and engine
 * number from the launching intent. It then loads the list of supported query cities, either from
 * a shared-preferences cache younger than four hours or from the remote service. The city list is
 * flattened into parallel lists indexed by province, then city, which both the two-level picker
 * and the query read with the same index pair. Picking a city sends a query with the frame and
 * engine numbers trimmed to the suffix lengths that city requires, and the reply fills a list of
 * unhandled violations with totals, resets the screen with a tip, or offers to edit the car's
 * details.
 */
package com.teldelia.ble.smartcar.activity.bugoohelper;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.BreakTrafficResult;
import com.teldelia.bean.BreakTrafficResultService;
import com.teldelia.bean.QueryTrafficCitys;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.CarDetialActivity;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.ListUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.greendao.entity.UserCarDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.volleyrequest.JsonObjectRequestVolley;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询车辆违章交警返回的详情信息
 * 描述：通过聚合车辆违章查询车辆行驶证信息去交警服务器查询车辆违章信息
 */
public class BreakRegulationResultActivity extends BaseActivity{

    /**
     * Error codes in the query reply are strings, so these are compared with equals against
     * getError_code(); any code other than these two is treated as an unsupported region.
     */
    private final String QUERY_SUCESS_ERROR_CODE = "0";                    // 车辆违章查询成功Code
    private final String QUERY_FAILURE_ERROR_CODE_CAR_ERROR = "203604";    // 车辆发动机号或车架号错误

    private UserCarDetial mUserCarDetial;                                  // 用户的车辆详情
    private BreakTrafficResultService mTrafficResultService;               // 车辆违章
    private List<BreakTrafficResult> mTrafficResultList;
    private BreakTrafficResult mTrafficResult;
    private QueryTrafficCitys mQueryTrafficCitys;                          // 车辆违章查询城市的detial
    private QueryTrafficCitys.CitysEntity mCitysEntity;                    // 车辆违章查询城市的detial
    private List<QueryTrafficCitys.CitysEntity> mCitysEntityList;          // 车辆违章查询城市的detial
    private OptionsPickerView mCitySelectPickerView;
    private BreakTrafficResultService.ResultEntity mResultEntity;

    private ArrayList<QueryTrafficCitys> mQueryTrafficCityList = new ArrayList<>();      // 聚合
    /**
     * Parallel to cityLists, cityCodeLists, engineNoNumLists and carCodeNumLists: entry i of each
     * belongs to the same province, and the inner lists share city order, so an index pair (i, j)
     * names one city across all five.
     */
    private ArrayList<String> provinceList = new ArrayList<>();                          // 查询全国的
    private ArrayList<String> cityList;
    private ArrayList<ArrayList<String>> cityLists = new ArrayList<>();
    private ArrayList<String> cityCodeList;                      // 查询城市的代码
    private ArrayList<ArrayList<String>> cityCodeLists = new ArrayList<>();
    /**
     * Each entry is a digit string giving how many trailing engine-number characters that city's
     * query wants; 0 means the whole number.
     */
    private ArrayList<String> engineNoNumList;                   // 查询的发动机号
    private ArrayList<ArrayList<String>> engineNoNumLists = new ArrayList<>();
    /**
     * Same rule as the engine list, for the frame number: a digit string, with 0 meaning send the
     * whole number.
     */
    private ArrayList<String> carCodeNumList;                    // 查询的车架号
    private ArrayList<ArrayList<String>> carCodeNumLists = new ArrayList<>();
    /**
     * Gates the city picker: true once a city list was fetched successfully or read non-empty from
     * the cache, false after a failed fetch.
     */
    private boolean isCitysCode = false;                         // 是否查询到城市代码

    private Intent mOwnIntent;
    private String mCityCodeString;                              // 保存在本地的所有城市代码
    private long mCityCodeTime;                                  // 保存在本地的所有城市代码的时间

    private int mErrorCode;                                      // 请求的错误code
    private long mCurrentTimeMillis = 0;                         // 当前保存本地城市编码的时间点
    private long mTimeMillis = 0;                                // 当前的时间点
    private final int DAY = 10;
    /**
     * Four hours in milliseconds: 4 × 3600 × 1000 = 14,400,000. A cached city list at least this
     * old is fetched again.
     */
    private long time = 14400000L;                               // 超过4小时就需要去服务器重新获取最新的列表
    private String mString;                                      // 从服务器获取的数据

    private int mEngineNoInt;                                    // 发动机号的查询的截电脑取位
    private int mCarCodeNoInt;                                   // 车架号的查询的截电脑取位
    private String mCityCode;                                    // 城市的Code
    private String mEngineNo;                                    // 发动机号
    private String mCarCodeNo;                                   // 车架号
    private TextView mTvSelectCity;                              // 选择的城市
    private TextView mTvCarNickname;                             // 车辆的昵称
    private AppTitleBar mAppTitleBar;                            // titile Bar
    private TextView mTvQueryResultTip;                          // 查询结果为空或失败时展示的提示

    private TextView mTvTotalBreakNum;                           // 车辆的总违章条数
    private TextView mTvDeductMarks;                             // 总扣分
    private TextView mTvTotalFine;                               // 总罚款
    private int mTrafficToatlMoney;                              // 返回总的罚款
    private int mTrafficToatlMarks;                              // 返回总的扣分
    private int mTrafficTotalNum;                                // 返回的总条数
    private LinearLayout mLlBreakRegulationDetial;               // 展示的交通违规的总界面

    private String mCarcode;                                     // 用户查询车辆的车架号
    private String mEnginecode;                                  // 用户查询车辆的发动机号
    private String mCarNum;
    private String mCarNickname;

    @Override
    public void initData() {
        mOwnIntent = getIntent();
        // If the extra is absent, only an error is logged and the car fields stay null.
        mUserCarDetial = mOwnIntent.getParcelableExtra("Query_Car_Detial");
        if (null != mUserCarDetial){
            mCarcode = mUserCarDetial.getCarcode();
            mEnginecode = mUserCarDetial.getEnginecode();
            mCarNum = mUserCarDetial.getPlate();
            mCarNickname = mUserCarDetial.getNickname();
            // Writes into a view looked up in initView, so initView must already have run when
            // this method is called.
            mTvCarNickname.setText(mCarNickname);
        }else {
            LogUtils.e("------车辆信息为null-------");
        }
        // 从本地拿到城市-urlCode列表
        mCityCodeString = SPUtils.getString(this,"TRAFFIC_CITY_CODE");
        mCityCodeTime = SPUtils.getLong(this,"TRAFFIC_CITY_TIME");
        mTimeMillis = System.currentTimeMillis();
        // Refetch when no timestamp was saved (read as -1) or the cache is too old; e.g. a list
        // saved 5 hours ago gives 18,000,000 ms, which is ≥ 14,400,000, so it is fetched again.
        if (mCityCodeTime == -1 || (mTimeMillis - mCityCodeTime) >= time){
            getCitysCodeFromJuHe();
        }else {
            // Within the four hours, an empty cached string still forces a fetch; otherwise the
            // cached JSON is parsed with no network call.
            isCitysCode = !StringUtils.isEmpty(mCityCodeString);
            if (StringUtils.isEmpty(mCityCodeString)){
                getCitysCodeFromJuHe();
            }else {
                paseTrafficCitysJson(mCityCodeString);
            }
        }
    }

    /**
     * 请求聚合数据获取支持违章查询的城市列表
     */
    private void getCitysCodeFromJuHe() {
        // Only a reply whose error_code parses to 0 is timestamped, cached and parsed; any other
        // code stores nothing and leaves isCitysCode as it was.
        Map<String,String> requestMap = new HashMap<>();
        requestMap.put("key","YOUR_JUHE_APP_KEY");
        JsonObjectRequestVolley objectRequestVolley = new JsonObjectRequestVolley(this);
        objectRequestVolley.get(requestMap, "http://v.juhe.cn/wz/citys", "Traffic_Citys", new VolleyCallBackInterface<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                try {
                    mErrorCode = Integer.parseInt(response.get("error_code").toString());
                    if (mErrorCode == 0){
                        // 说明获取成功
                        mCurrentTimeMillis = System.currentTimeMillis();
                        // Timestamp and body go under the same two keys initData reads to decide
                        // whether the cache is still fresh.
                        SPUtils.putLong(BreakRegulationResultActivity.this,"TRAFFIC_CITY_TIME",mCurrentTimeMillis);
                        mString = response.toString();
                        LogUtils.w("违章查询获取城市列表成功------"+ mString);
                        // Set before parsing, so the picker is allowed as soon as the lists are
                        // built.
                        isCitysCode = true;
                        // 保存到本地
                        SPUtils.putString(BreakRegulationResultActivity.this,"TRAFFIC_CITY_CODE",mString);
                        paseTrafficCitysJson(mString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // A network failure disables the picker; tapping the city field then shows the
                // maintenance dialog instead.
                isCitysCode = false;
            }
        });
    }

    /**
     * 解析返回的查询城市列表
     * @param citysCodeJson       城市列表的json
     */
    private void paseTrafficCitysJson(String citysCodeJson) {
        // The result object has one key per province. Provinces with an empty city list are
        // skipped entirely, so none of the parallel lists gets an entry for them and the indexes
        // stay aligned. A JSONException stops the loop and keeps the provinces already added.
        try {
            JSONObject jsonObject = new JSONObject(citysCodeJson);
            JSONObject resultObject = jsonObject.getJSONObject("result");
            JSONArray jsonArray = resultObject.names();
            for (int i = 0;i < jsonArray.length(); i++){
                mQueryTrafficCitys = FastJsonUtils.json2Object(resultObject.getJSONObject(jsonArray.get(i).toString()).toString(),QueryTrafficCitys.class);
                mCitysEntityList = mQueryTrafficCitys.getCitys();
                if (!ListUtils.isEmpty(mCitysEntityList)){
                    provinceList.add(mQueryTrafficCitys.getProvince());     // 某个省
                    // Fresh inner lists are made for each province because the outer lists hold
                    // references to them.
                    cityList = new ArrayList<>();
                    cityCodeList = new ArrayList<>();
                    engineNoNumList = new ArrayList<>();
                    carCodeNumList = new ArrayList<>();
                    for (int j = 0; j < mCitysEntityList.size(); j++){
                        mCitysEntity = mCitysEntityList.get(j);
                        cityList.add(mCitysEntity.getCity_name());
                        cityCodeList.add(mCitysEntity.getCity_code());
                        engineNoNumList.add(mCitysEntity.getEngineno());
                        // getEngineno gives this city's engine-number suffix length and getClassno
                        // its frame-number suffix length.
                        carCodeNumList.add(mCitysEntity.getClassno());
                    }
                    cityLists.add(cityList);
                    cityCodeLists.add(cityCodeList);
                    engineNoNumLists.add(engineNoNumList);
                    carCodeNumLists.add(carCodeNumList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewClick(int viewId) {
        // Only the city field is handled; it opens the picker when a city list is available and
        // otherwise shows the maintenance dialog.
        if (viewId == R.id.tv_select_city){
            // 选择的城市
            if (isCitysCode){
                showSelectCityPickView();
            }else {
                showSingleButtonDialog("违章查询系统维护中...");
            }
        }
    }

    /**
     * 选择省和城市
     */
    private void showSelectCityPickView() {
        // The picker is built on the first click after the city list has loaded, then reused on
        // later clicks.
        if (mCitySelectPickerView == null){
            mCitySelectPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the province index and option2 the city index within it; the
                    // same pair reads the city code and both suffix lengths from the parallel
                    // lists.
                    String tx = cityLists.get(options1).get(option2);
                    mCityCode = null;
                    mEngineNo = null;
                    mCarCodeNo = null;
                    mCityCode = cityCodeLists.get(options1).get(option2);
                    mEngineNo = engineNoNumLists.get(options1).get(option2);
                    mCarCodeNo = carCodeNumLists.get(options1).get(option2);
                    LogUtils.e(tx + "---"+ mCityCode +"--发动机--"+ mEngineNo +"--车架--"+ mCarCodeNo);
                    mTvSelectCity.setText(tx);
                    // 去查询
                    getBreakRegulationDetial(mCityCode,mEngineNo,mCarCodeNo);
                }
            }).setOutSideCancelable(false).setCyclic(true,false,false).build();
            // Two levels: provinces, then the cities of the chosen province.
            mCitySelectPickerView.setPicker(provinceList,cityLists);
        }
        mCitySelectPickerView.show();

    }

    /**
     * 得到车辆具体的交警的车辆违章情况、
     * @param cityCode            查询城市的代码
     * @param engineNo            查询的发动机号
     * @param carCodeNO           查询的车架号
     */
    private void getBreakRegulationDetial(String cityCode, String engineNo, String carCodeNO) {
        // Both suffix lengths must be decimal integer strings. 0 sends the whole number; otherwise
        // only that many trailing characters are sent. Example: frame number "ABC1234567" (length
        // 10) with length 6 gives substring(4, 10) = "234567". If the number is shorter than
        // required, Math.max clamps the start to 0 so the whole number is sent.
        int engineNoInt = Integer.parseInt(engineNo);
        int carCodeNoInt = Integer.parseInt(carCodeNO);
        Map<String,String> requestMap = new HashMap<>();
        // 取车辆的后几位去交警服务器查询车辆的违章信息
        requestMap.put("dtype","");
        requestMap.put("key","YOUR_JUHE_APP_KEY");
        requestMap.put("city",cityCode);
        requestMap.put("hphm",mCarNum);
        requestMap.put("hpzl","");
        // 根据设置的发动机号是否为0和车架号来判断需要查参数的传值
        if (carCodeNoInt == 0){
            requestMap.put("classno",mCarcode);     // 车架号
        }else {
            String carCodeSub = mCarcode.substring(Math.max(0, mCarcode.length() - carCodeNoInt),mCarcode.length());
            requestMap.put("classno",carCodeSub);
        }
        if (engineNoInt == 0){
            requestMap.put("engineno",mEnginecode);   // 发动机号
        }else {
            String engineSub = mEnginecode.substring(Math.max(0, mEnginecode.length() - engineNoInt),mEnginecode.length());
            requestMap.put("engineno",engineSub);    // 发动机号
        }
        JsonObjectRequestVolley objectRequestVolley = new JsonObjectRequestVolley(this);
        objectRequestVolley.get(requestMap, "http://v.juhe.cn/wz/query", "Traffic_Detial", new VolleyCallBackInterface<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                LogUtils.e("-----违章详情查询成功----" + response.toString());
                // The reply is mapped to a bean and branches on its error_code string: success,
                // wrong engine or frame number, or anything else.
                mTrafficResultService = FastJsonUtils.json2Object(response.toString(),BreakTrafficResultService.class);
                // 成功或者失败代码的提取
                if (QUERY_SUCESS_ERROR_CODE.equals(mTrafficResultService.getError_code())){
                    // 查询数据结果成功
                    mResultEntity = mTrafficResultService.getResult();
                    // A success reply with no result object is shown as no violations.
                    if (null != mResultEntity){
                        mTrafficResultList = mResultEntity.getLists();
                        changUIBaseTrafficResultList(mTrafficResultList);
                    }else {
                        changeUI2Original("当前城市没有违章记录\n继续保持良好开车习惯");
                    }
                }else if (QUERY_FAILURE_ERROR_CODE_CAR_ERROR.equals(mTrafficResultService.getError_code())){
                    // 车辆的发动机号或车架号错误
                    LogUtils.e("----请求失败的原因----");
                    // The service's reason text is shown together with a prompt to check the car's
                    // details.
                    showChangeCarDetialDialog(mTrafficResultService.getReason());
                }else {
                    // Any other code shows a dialog and resets the totals to zero.
                    showSingleButtonDialog("暂不支持该地区违章查询...");
                    changeUI2Original("请在顶部选择您需要查询的城市");
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                LogUtils.e("-----违章详情查询失败----");
                // A network error resets the screen the same way an unsupported region does.
                showSingleButtonDialog("违章查询系统维护中...");
                changeUI2Original("请在顶部选择您需要查询的城市");
            }
        });
    }

    /**
     * 当查询正确的情况下得到结果的处理
     * @param trafficResultList         车辆违章具体情况
     */
    private void changUIBaseTrafficResultList(List<BreakTrafficResult> trafficResultList) {
        // Rebuilds the list and totals from scratch: counters are zeroed and old rows removed
        // before new ones are added. Only records whose handled flag is empty or "0" are shown and
        // counted. Example: two unhandled records with 3 points / 200 fine and 6 points / empty
        // fine give totals 2, 9 and 200. A list holding only handled records shows the panel with
        // all totals at 0.
        if (ListUtils.isEmpty(trafficResultList)){
            changeUI2Original("当前城市没有违章记录,\n继续保持良好的开车习惯");
        }else {
            mTrafficTotalNum = 0;
            mTrafficToatlMarks = 0;
            mTrafficToatlMoney = 0;
            mTvQueryResultTip.setVisibility(View.GONE);
            mLlBreakRegulationDetial.setVisibility(View.VISIBLE);
            mLlBreakRegulationDetial.removeAllViews();
            for (int i = 0; i < trafficResultList.size(); i++){
                mTrafficResult = trafficResultList.get(i);
                if (StringUtils.isEmpty(mTrafficResult.getHandled()) || "0".equals(mTrafficResult.getHandled())){
                    mTrafficTotalNum ++;
                    View itemBreakDetial = LayoutInflater.from(this).inflate(R.layout.item_break_regulation_detial,null);
                    TextView tvTime = (TextView) itemBreakDetial.findViewById(R.id.tv_time);
                    TextView tvReason = (TextView) itemBreakDetial.findViewById(R.id.tv_reason);
                    TextView tvAddress = (TextView) itemBreakDetial.findViewById(R.id.tv_address);
                    TextView tvDeductMarks = (TextView) itemBreakDetial.findViewById(R.id.tv_deduct_marks);
                    TextView tvFine = (TextView) itemBreakDetial.findViewById(R.id.tv_fine);
                    tvTime.setText(mTrafficResult.getDate());
                    tvReason.setText(mTrafficResult.getAct());
                    tvAddress.setText(mTrafficResult.getArea());
                    String fen = mTrafficResult.getFen();
                    String money = mTrafficResult.getMoney();
                    if (StringUtils.isEmpty(fen)){
                        tvDeductMarks.setText("0");
                    }else {
                        tvDeductMarks.setText(fen);
                        // Points and fines must be integer strings when present; an empty value
                        // displays 0 and adds nothing to the totals.
                        int degress = Integer.parseInt(fen);
                        mTrafficToatlMarks = mTrafficToatlMarks + degress;
                    }

                    if (StringUtils.isEmpty(money)){
                        tvFine.setText("0");
                    }else {
                        tvFine.setText(money);
                        int fine = Integer.parseInt(money);
                        mTrafficToatlMoney = mTrafficToatlMoney + fine;
                    }
                    // Each row is added only inside the unhandled check, so the row count always
                    // matches mTrafficTotalNum.
                    mLlBreakRegulationDetial.addView(itemBreakDetial);
                }
            }
            // Totals are written once, after the loop, so they cover only the rows that were
            // added.
            mTvTotalBreakNum.setText(String.valueOf(mTrafficTotalNum));
            mTvDeductMarks.setText(String.valueOf(mTrafficToatlMarks));
            mTvTotalFine.setText(String.valueOf(mTrafficToatlMoney));
        }
    }

    /**
     * 不能成功或者空的数据UI原样显示
     * @param s            相应的提示
     */
    private void changeUI2Original(String s) {
        // Hides the list, shows the given tip and zeroes the counters so a later successful query
        // starts clean. The total views get padded " 0" text rather than the plain numbers the
        // result path writes.
        mLlBreakRegulationDetial.setVisibility(View.GONE);
        mTvQueryResultTip.setVisibility(View.VISIBLE);
        mTrafficTotalNum = 0;
        mTrafficToatlMarks = 0;
        mTrafficToatlMoney = 0;
        mTvTotalBreakNum.setText(" 0");
        mTvDeductMarks.setText(" 0");
        mTvTotalFine.setText("  0      ");
        mTvQueryResultTip.setText(s);
    }

    /**
     * 跳转至车辆详情修改对话框
     * @param msgTip            查询失败的原因
     */
    private void showChangeCarDetialDialog(String msgTip) {
        // Cancel does nothing. Confirm opens the car detail screen with the current car and a tag
        // marking that it was opened after a failed query.
        new AlertDialog(this).builder().setMsg(msgTip + ",请核对车辆信息").setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消操作
            }
        }).setPositiveButton("去核对", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 核对
                Intent ownIntent = new Intent(BreakRegulationResultActivity.this,CarDetialActivity.class);
                ownIntent.putExtra("INTENT_TAG","QUERY_TRAFFIC_RESULT_ERROR");
                ownIntent.putExtra("USER_CAR_DETIAL",mUserCarDetial);
                startActivity(ownIntent);
            }
        }).show();
    }

    @Override
    public void initView() {
        // Looks up every view that initData and the query callbacks write to. The detail container
        // starts hidden until a query returns unhandled violations.
        setContentView(R.layout.activity_query_traffic_result);
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_titlebar);
        mTvSelectCity = (TextView) findViewById(R.id.tv_select_city);
        mTvCarNickname = (TextView) findViewById(R.id.tv_car_nickname);
        mTvTotalBreakNum = (TextView) findViewById(R.id.tv_total_no_attention);
        mTvDeductMarks = (TextView) findViewById(R.id.tv_total_deduct_marks);
        mTvTotalFine = (TextView) findViewById(R.id.tv_total_fine);
        mTvQueryResultTip = (TextView) findViewById(R.id.tv_query_tip);
        mLlBreakRegulationDetial = (LinearLayout) findViewById(R.id.ll_break_regulation_detial);
        mLlBreakRegulationDetial.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // The left title button closes the screen; the right one does nothing.
        mAppTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        // The activity itself is the click listener, and onViewClick handles this view's id.
        mTvSelectCity.setOnClickListener(this);
    }

    /**
     * dialog 提示对话框
     * @param s            提示内容
     */
    private void showSingleButtonDialog(String s) {
        // One-button dialog whose button runs no action of its own.
        new AlertDialog(this).builder().setMsg(s).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
}
