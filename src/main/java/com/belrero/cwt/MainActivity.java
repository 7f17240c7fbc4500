/*
 * Runs the app's home screen. onCreate binds the views, sizes six square feature buttons and, half
 * a second later, starts two background loads: banner ads for a pager with a line indicator, and
 * rolling headlines for a title strip. It also posts a reminder notification for each saved plate
 * whose stored date is one or two days ahead within the current month. The feature buttons, the
 * headline strip and the login/logout button all check the application's shared login flag.
 * onResume and onActivityResult refresh the sliding menu, and the button's label and listener,
 * from that flag.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.belrero.cwt.adapter.ViewPageAdapter;
import com.belrero.cwt.common.CWTConstants;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.AdvertiseModel;
import com.belrero.cwt.model.RollingMessageModel;
import com.belrero.cwt.services.MessageService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.UIUtil;
import com.belrero.cwt.widget.AdView;
import com.belrero.cwt.widget.CustomViewPager;
import com.belrero.cwt.widget.HomeSlidingMenu;
import com.belrero.cwt.widget.MainViewPagerItemView;
import com.belrero.net.SyncHttpClient;
import com.belrero.widget.LinePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener
{
    /**
     * Request code used when starting the login screen for a result; onActivityResult matches it
     * to refresh the menu's user line.
     */
    public static final int ACTIVITY_LOGIN = 10;
    /**
     * Created on the main thread, so the delayed runnable in init runs there and may start the
     * AsyncTasks.
     */
    Handler mHandler = new Handler();
    LinePageIndicator linePageIndicator;
    CustomViewPager banner;
    /**
     * The same list instance is held by banner_adapter and refilled by MyTask, so the adapter must
     * be notified after every change to it.
     */
    List<View> banner_image;
    ViewPageAdapter banner_adapter;
    LinearLayout layoutTitleNews;
    TextView textTitleNews;
    /**
     * Created in init; onResume, onKeyDown and the login listener dereference it, so init must
     * have run first.
     */
    public HomeSlidingMenu menu;
    Runnable renew;
    MainViewPagerItemView firstViewPagerContent;
    MainViewPagerItemView secondViewPagerContent;
    TextView tvweather;
    /**
     * Holds the '#'-separated plate list and, keyed by each plate, the reminder time in
     * milliseconds.
     */
    SharedPreferences spf;

    /**
     * Its text and click listener are swapped together by setLogin and setLogout, so the label
     * always matches the action.
     */
    Button loginAndOut;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.e(MainActivity.class.getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The file is named after ActivityAnnualCheckBak.TAG, so this activity
        // reads the plate and reminder data kept under that name.
        spf = getSharedPreferences(ActivityAnnualCheckBak.TAG, Context.MODE_PRIVATE);

        // init binds loginAndOut and creates menu, both of which onResume uses right after
        // onCreate.
        init();
        notifyAnnualCheck();

        // 是否第一次使用
        boolean firstlaunch = CurrApplication.getInstance().preferences.getBoolean("firstlaunch", true);
        // The intro screen is shown once: NO_HISTORY keeps it off the back stack, and the flag is
        // committed as false at once so later launches skip it.
        if (firstlaunch == true)
        {
            Intent intent = new Intent();
            intent.setClass(this, TransparentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            CurrApplication.getInstance().preferences.edit().putBoolean("firstlaunch", false).commit();
        }
    }

    /**
     * For each plate, a reminder fires only when its saved time is in the current year and month
     * and its day of month is 1 or 2 days after today. For example, if today is the 10th, a saved
     * 12th gives 2 and notifies, while a saved 13th gives 3 and does not. Dates in another month
     * never match, even when they are one day away.
     */
    private void notifyAnnualCheck()
    {
        // An empty stored value splits into a single empty element, which the check below skips.
        String[] plateNumbers = spf.getString(ActivityAnnualCheckBak.PUSH_KEY, "").split("#");
        for (int i = 0; i < plateNumbers.length; i++)
        {
            if (!plateNumbers[i].equals(""))
            {
                // A zero default means no time was saved; replacing it with now gives a day
                // difference of 0, so no reminder fires.
                long savedNotifylong = spf.getLong(plateNumbers[i], 0);
                if (savedNotifylong == 0)
                {
                    savedNotifylong = System.currentTimeMillis();
                }
                Calendar c = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c.setTimeInMillis(savedNotifylong);
                if (c.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                        && (c.get(Calendar.DAY_OF_MONTH) - c2.get(Calendar.DAY_OF_MONTH)) > 0
                        && c.get(Calendar.DAY_OF_MONTH) - c2.get(Calendar.DAY_OF_MONTH) < 3)
                {
                    // The id is the saved time cast to int, so a repeat for the same plate and
                    // date replaces the earlier notification instead of adding another.
                    showNotification((int) savedNotifylong, "年检提醒", "广西车务通", "您的爱车" + plateNumbers[i] + "年检快到期了");
                }
            }
        }
    }

    /**
     * Posts a notification that plays the default sound, clears itself when tapped and opens
     * ActivityAnnualCheckBak; posting again with the same id replaces the previous one.
     */
    protected void showNotification(int id, final String trigertxt, final CharSequence from, CharSequence message)
    {
        // 创建一个NotificationManager的引用
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intentActivity = new Intent(MainActivity.this, ActivityAnnualCheckBak.class);
        // Every reminder uses request code 0 and an equal intent, so all of them resolve to the
        // same pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.this, 0, intentActivity, 0);

        // 定义Notification的各种属性
        Notification notif = new Notification(R.drawable.logo, trigertxt, System.currentTimeMillis());
        notif.setLatestEventInfo(MainActivity.this, from, message, contentIntent);
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notif.defaults = Notification.DEFAULT_SOUND;

        // 把Notification传递给NotificationManager
        nm.notify(id, notif);
    }

    /**
     * Wires the banner pager to its adapter and indicator, builds the sliding menu, schedules the
     * network loads and sizes the buttons; the default background stays until ads arrive.
     */
    private void init()
    {
        layoutTitleNews = (LinearLayout) findViewById(R.id.layout_title_news);
        layoutTitleNews.setOnClickListener(this);
        textTitleNews = (TextView) findViewById(R.id.title_news);
        banner = (CustomViewPager) findViewById(R.id.imageView2);
        tvweather = (TextView) findViewById(R.id.tvweather);
        menu = new HomeSlidingMenu(MainActivity.this);

        linePageIndicator = (LinePageIndicator) findViewById(R.id.line_page_indicator);

        // 幻灯
        banner_image = new ArrayList<View>();
        // The adapter is given the live list, not a copy, which is why MyTask can refill it in
        // place.
        banner_adapter = new ViewPageAdapter(this, banner_image);
        banner.setAdapter(banner_adapter);
        banner.setBackgroundResource(R.drawable.icon_default);
        linePageIndicator.setViewPager(banner);
        // A tap casts the current page to AdView, which holds because MyTask adds only AdView
        // pages.
        banner.setOnSingleTouchListener(new CustomViewPager.OnSingleTouchListener()
        {
            @Override
            public void onSingleTouch(MotionEvent arg0)
            {
                ((AdView) banner_image.get(banner.getCurrentItem())).adclick();
            }
        });
        // Both loads start 500 ms after init, on the main-thread handler, where AsyncTask.execute
        // must be called.
        mHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                new MyTask(MainActivity.this, banner_image).execute();

                new RollingTask().execute();
            }
        }, 500);

        setupButtons();

        loginAndOut = (Button) findViewById(R.id.login_and_logout);
    }

    /**
     * 设置6个按钮的宽度
     */
    private void setupButtons()
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen width minus a 40 dp margin is split into three columns, then 20 dp is taken off
        // each. If 40 and 20 map to 80 and 40 pixels, a 720 px screen gives (720 - 80) / 3 - 40 =
        // 173 px.
        int width = (metrics.widthPixels - UIUtil.dip2pixel(this, 40)) / 3 - UIUtil.dip2pixel(this, 20);

        // 电子交警
        Button main1 = (Button) findViewById(R.id.item_button_1);
        main1.setOnClickListener(mClick);
        // Width and height are set to the same value so each button is square; since this runs in
        // onCreate, the first layout pass picks the values up.
        main1.getLayoutParams().width = width;
        main1.getLayoutParams().height = width;

        // 车辆年检
        Button main2 = (Button) findViewById(R.id.item_button_2);
        main2.setOnClickListener(mClick);
        main2.getLayoutParams().width = width;
        main2.getLayoutParams().height = width;

        // 代办搬迁
        Button main3 = (Button) findViewById(R.id.item_button_3);
        main3.setOnClickListener(mClick);
        main3.getLayoutParams().width = width;
        main3.getLayoutParams().height = width;

        // 蓝牙导航
        Button main4 = (Button) findViewById(R.id.item_button_4);
        main4.setOnClickListener(mClick);
        main4.getLayoutParams().width = width;
        main4.getLayoutParams().height = width;

        // 车务维修
        Button main5 = (Button) findViewById(R.id.item_button_5);
        main5.setOnClickListener(mClick);
        main5.getLayoutParams().width = width;
        main5.getLayoutParams().height = width;

        // 车辆保险
        Button main6 = (Button) findViewById(R.id.item_button_6);
        main6.setOnClickListener(mClick);
        main6.getLayoutParams().width = width;
        main6.getLayoutParams().height = width;
    }

    /**
     * Buttons 1 and 2 need a login and at least one bound vehicle, buttons 3 and 6 need only a
     * login, and buttons 4 and 5 open without any check. Logged-out users are sent to the login
     * screen for a result.
     */
    private View.OnClickListener mClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            // 电子交警
                case R.id.item_button_1:
                    if (CurrApplication.getInstance().Login)
                    {
                        // loginModel is expected to be non-null whenever Login is true; logout
                        // clears both together.
                        if (CurrApplication.getInstance().loginModel.getVehicle().size() == 0)
                        {
                            Intent intent = new Intent();
                            intent.setClass(v.getContext(), ActivityBindCar.class);
                            // The bind screen receives the simple name of the screen the user was
                            // heading to.
                            intent.putExtra("type", TrafficIllegalActivity2.class.getSimpleName());
                            startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(v.getContext(), TrafficIllegalActivity2.class);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        Intent intent = new Intent(v.getContext(), LoginActivity.class);
                        startActivityForResult(intent, ACTIVITY_LOGIN);
                    }

                    break;
                // 车辆年检
                case R.id.item_button_2:
                    if (CurrApplication.getInstance().Login)
                    {
                        if (CurrApplication.getInstance().loginModel.getVehicle().size() == 0)
                        {
                            Intent intent = new Intent();
                            intent.setClass(v.getContext(), ActivityBindCar.class);
                            // 绑定车辆，用来做跳转的判断
                            intent.putExtra("type", ActivityAnnualCheckBak.class.getSimpleName());
                            startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(v.getContext(), ActivityAnnualCheckBak.class);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        Intent intent = new Intent(v.getContext(), LoginActivity.class);
                        startActivityForResult(intent, ACTIVITY_LOGIN);
                    }

                    break;
                // 代办搬迁
                case R.id.item_button_3:
                    // Variables declared directly in switch cases share one scope, so each case
                    // below uses a different intent name.
                    Intent intent = new Intent();
                    if (CurrApplication.getInstance().Login)
                    {
                        intent.setComponent(new ComponentName(v.getContext(), ActivityCarMoveTab.class));
                        startActivity(intent);
                    }
                    else
                    {
                        intent.setComponent(new ComponentName(v.getContext(), LoginActivity.class));
                        startActivityForResult(intent, ACTIVITY_LOGIN);
                    }
                    break;
                // 车辆保险
                case R.id.item_button_6:
                    Intent intent2 = new Intent();
                    if (CurrApplication.getInstance().Login)
                    {
                        intent2.setComponent(new ComponentName(v.getContext(), ActivityInsurance.class));
                        startActivity(intent2);
                    }
                    else
                    {
                        intent2.setComponent(new ComponentName(v.getContext(), LoginActivity.class));
                        startActivityForResult(intent2, ACTIVITY_LOGIN);
                    }
                    break;
                // 车务维修
                case R.id.item_button_5:
                    Intent intent5 = new Intent();
                    intent5.setClass(v.getContext(), ActivityCarMaintain.class);
                    startActivity(intent5);
                    break;
                // 蓝牙导航
                case R.id.item_button_4:
                    Intent intent1 = new Intent(v.getContext(), ActivityNavigation.class);
                    startActivity(intent1);
                    break;
            }
        }
    };

    /**
     * In the logged-out state the button only opens or closes the sliding menu; it does not start
     * the login screen itself.
     */
    private View.OnClickListener login = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            menu.toggle();
        }
    };

    /**
     * After confirmation, clears the login flag, the stored user name and password, and the login
     * model, then switches the button and the menu back to the logged-out state.
     */
    private View.OnClickListener logout = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            DialogHelper.showComfrimDialog(v.getContext(), "提示", "确定要注销？", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    CurrApplication.getInstance().Login = false;
                    // Each edit is committed on its own, and commit writes synchronously.
                    CurrApplication.getInstance().preferences.edit().putString(CWTConstants.USER_NAME, "").commit();
                    CurrApplication.getInstance().preferences.edit().putString(CWTConstants.USER_PASSWORD, "").commit();
                    // 登录对像置为空
                    CurrApplication.getInstance().loginModel = null;

                    setLogout();
                    menu.setUserLogin("登录", "");

                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        }
    };

    /**
     * Re-reads the shared login state every time this screen returns to the front, so a login
     * completed on another screen shows up here.
     */
    @Override
    protected void onResume()
    {
        Log.e(MainActivity.class.getSimpleName(), "onResume");
        if (CurrApplication.getInstance().Login)
        {
            menu.setUserLogin(CurrApplication.getInstance().loginModel.getPhone(), CurrApplication.getInstance().loginModel.getOperatortype());
            setLogin();
        }
        else
        {
            setLogout();
        }
        super.onResume();
        // Starts the analytics session for this screen; it is paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.e(MainActivity.class.getSimpleName(), "onStop");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.e(MainActivity.class.getSimpleName(), "onDestroy");
    }

    /**
     * Only the first back press is handled here: it closes the menu if open, otherwise asks
     * whether to exit. Other keys and auto-repeated back events fall through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if (menu.isMenuShowing())
                menu.showContent();
            else
            {
                showLogoutAlert(2, "退出\"车务通\"");
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Only RESULT_OK is handled. A login result refreshes the menu's user line, and every OK
     * result is passed on to the menu for requests it started itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == ACTIVITY_LOGIN)
            {
                menu.setUserLogin(CurrApplication.getInstance().loginModel.getPhone(), CurrApplication.getInstance().loginModel.getOperatortype());
            }
            menu.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The message becomes "确定" + msg + "？".
     */
    public void showLogoutAlert(final int what, final String msg)
    {
        DialogHelper.showComfrimDialog(MainActivity.this, "提示", "确定" + msg + "？", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Killing the app's own process ends it at once, without finishing the activity
                // through the normal lifecycle.
                CurrApplication.getInstance().Login = false;
                android.os.Process.killProcess(android.os.Process.myPid());
                dialogInterface.dismiss();
            }
        }, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Handles the headline strip registered in init, plus the other view ids checked here.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btnTrafficId)
        {
            Intent intent = new Intent(MainActivity.this, TrafficIllegalActivity.class);
            startActivity(intent);
        }
        else if (v.getId() == R.id.btnchewu)
        {
            Intent intent = new Intent(MainActivity.this, TrafficToDoActivity.class);
            startActivity(intent);
        }
        else if (v.getId() == R.id.btnchebao)
        {
            Intent intent = new Intent();
            boolean islogin = CurrApplication.getInstance().Login;
            if (islogin)
            {
                // A logged-out tap opens login with plain startActivity, so onActivityResult is
                // not involved; onResume refreshes the state on return.
                intent.setClass(MainActivity.this, CheBaoActivity.class);
            }
            else
            {
                intent.setClass(MainActivity.this, LoginActivity.class);
            }
            startActivity(intent);
        }
        else if (v.getId() == R.id.btnmap)
        {
            Intent intent = new Intent(MainActivity.this, CWTMapActivity.class);
            startActivity(intent);
        }
        else if (v.getId() == R.id.layout_title_news)
        {
            // Headlines are opened only after RollingTask has stored a non-empty list; otherwise a
            // toast says there is no message.
            if (rollingMessageModels != null && rollingMessageModels.size() > 0)
            {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, RollingMessageActivity.class);
                // Gson builds a List as an ArrayList, which lets the cast to Serializable succeed.
                intent.putExtra("roll", (Serializable) rollingMessageModels);
                startActivity(intent);
            }
            else
            {
                Toast.makeText(this, "信息为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Logged-in mode: the button confirms and performs a logout.
     */
    private void setLogin()
    {
        loginAndOut.setOnClickListener(logout);
        loginAndOut.setText("注销");
    }

    /**
     * Logged-out mode: the button toggles the sliding menu.
     */
    private void setLogout()
    {
        loginAndOut.setOnClickListener(login);
        loginAndOut.setText("登录");
    }

    /**
     * Fetches a weather JSON document on a worker thread and shows the weather and temperature
     * range in tvweather.
     */
    private class loadweather extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPostExecute(String result)
        {
            // A null result skips the update; a JSON error is printed and the text is left
            // unchanged.
            if (result != null)
            {
                try
                {
                    JSONObject jobject = new JSONObject(result);
                    String temp1 = jobject.getJSONObject("weatherinfo").getString("temp1");
                    String temp2 = jobject.getJSONObject("weatherinfo").getString("temp2");
                    String weather = jobject.getJSONObject("weatherinfo").getString("weather");
                    tvweather.setText("南宁\t" + weather + "(" + temp1 + "~" + temp2 + ")");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Log.i("tag", result.toString());
            }

            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... params)
        {
            SyncHttpClient client2 = new SyncHttpClient();
            // The request runs in doInBackground, so a synchronous call does not block the UI
            // thread.
            String result = client2.get("http://www.weather.com.cn/data/cityinfo/101300101.html");

            return result;
        }

    }

    /**
     * Loads banner ads on a worker thread and rebuilds the banner pages on the UI thread; the
     * advers field carries the parsed list from one step to the other.
     */
    class MyTask extends AsyncTask<Void, Void, Integer>
    {
        private List<View> viewList;
        private List<AdvertiseModel> advers;
        private Context mContext;

        public MyTask(Context mContext, List<View> viewList)
        {
            this.mContext = mContext;
            this.viewList = viewList;
        }

        public MyTask()
        {
        }

        @Override
        protected Integer doInBackground(Void... arg0)
        {
            // Stays -1 for a null response, a status other than "ok" (compared
            // case-insensitively), an empty list or any exception.
            Integer result = -1;
            try
            {
                MessageService messageService = new MessageService();
                JSONObject josnJo = messageService.fetchMainBoardAdvertise(mContext);
                if (josnJo != null)
                {
                    String status = josnJo.getString("status");
                    if (status.equalsIgnoreCase("ok"))
                    {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds AdvertiseModel objects rather than maps.
                        advers = gson.fromJson(josnJo.getString("data"), new TypeToken<List<AdvertiseModel>>()
                        {
                        }.getType());
                        if (advers != null && advers.size() != 0)
                        {
                            result = advers.size();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                result = -1;
            }

            return result;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            // -1 marks a failed or empty load
            if (result != null && result > 0)
            {

                try
                {
                    // Old pages and the placeholder background are removed before the new ads are
                    // added.
                    viewList.clear();
                    banner.setBackgroundResource(0);

                    for (int i = 0; i < result; i++)
                    {
                        // Kept final so each page's action captures its own ad; a tap opens
                        // BannerDetailActivity with that ad's URL in a bundle under "banner".
                        final AdvertiseModel advertiseModel = advers.get(i);
                        AdView adview = new AdView(MainActivity.this, advertiseModel);
                        adview.setAdViewAction(new AdView.AdViewAction()
                        {
                            @Override
                            public void performaction()
                            {
                                Intent intent = new Intent();
                                intent.setClass(MainActivity.this, BannerDetailActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("bannerLink", advertiseModel.getUrl());
                                intent.putExtra("banner", mBundle);
                                startActivity(intent);
                            }
                        });
                        viewList.add(adview);
                    }

                    // The pager must be told that the shared list changed before the indicator is
                    // refreshed.
                    banner_adapter.notifyDataSetChanged();

                    // 根据屏幕大小确定指示点长度
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // The lines split the screen width evenly, so 1080 px with 4 ads gives 270 px
                    // each; result is at least 1 here, so the division is safe.
                    linePageIndicator.setLineWidth(dm.widthPixels / result);
                    linePageIndicator.setUnselectedColor(Color.parseColor("#005497"));
                    linePageIndicator.setSelectedColor(Color.parseColor("#FF6900"));
                    linePageIndicator.setStrokeWidth(5);
                    linePageIndicator.notifyDataSetChanged();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // Any non-positive count shows the network-failure toast, and the placeholder
                // stays in place.
                Toast.makeText(mContext, "网络不给力", 1000).show();
            }
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }
    }

    /**
     * Written by RollingTask on a worker thread and read on the UI thread; it stays null if the
     * load fails.
     */
    List<RollingMessageModel> rollingMessageModels;

    /**
     * 滚动信息任务
     */
    class RollingTask extends AsyncTask<Void, Void, String>
    {
        /**
         * Fills rollingMessageModels only when the status is "ok"; any exception leaves it
         * unchanged. It always returns null, and onPostExecute reads the field instead.
         */
        @Override
        protected String doInBackground(Void... arg0)
        {
            MessageService messageService = new MessageService();
            JSONObject josnJo = messageService.fetchMainBoardRollingNews(MainActivity.this);
            if (josnJo != null)
            {
                try
                {
                    String status = josnJo.getString("status");
                    if (status.equalsIgnoreCase("ok"))
                    {
                        Gson gson = new Gson();
                        rollingMessageModels = gson.fromJson(josnJo.getString("data"), new TypeToken<List<RollingMessageModel>>()
                        {
                        }.getType());

                    }
                }
                catch (Exception Ex)
                {

                }
            }

            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {
            // All titles are joined without a separator.
            if (rollingMessageModels != null && rollingMessageModels.size() > 0)
            {
                String rollingText = "";
                for (RollingMessageModel item : rollingMessageModels)
                {
                    rollingText += item.getTitle();
                }
                // A text longer than 5000 characters is cut to its first 4999; for example, 6000
                // characters show as 4999, while exactly 5000 show in full.
                if (rollingText.length() > 5000)
                {
                    textTitleNews.setText(rollingText.substring(0, 4999));
                }
                else
                {
                    textTitleNews.setText(rollingText);
                }
            }
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }
    }
}
