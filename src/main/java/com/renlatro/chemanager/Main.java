/*
 * Main menu screen that sends the user to other screens, with most of them gated on the login
 * state kept in ApiAccessor's static fields. onCreate looks up each button and attaches its
 * listener. The diaoche, chemanager, addche, baodao and myinfo buttons go ahead only when
 * ApiAccessor.userid is above zero; otherwise they call doLogin, which offers to open Login.
 * Login, Reg and logout are started for a result, and onActivityResult reruns loginstatus so the
 * visible buttons match the new state. Leaving through the exit button or Back clears the shared
 * login fields, opens ListMain and finishes this activity.
 */
package com.renlatro.chemanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.renlatro.R;
import com.renlatro.chemanager.ui.EditChe;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.Lianxi;
import com.renlatro.client.ListMain;
import com.renlatro.client.Login;
import com.renlatro.client.Reg;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.ui.AddChe;
import com.renlatro.client.ui.DiaoChe;
import com.renlatro.client.ui.EditUser;
import com.renlatro.client.ui.MyCheList;

import java.util.ArrayList;

public class Main extends ApplicationActivity {
    private static final String LOG_TAG = "Main";
    private ImageButton addche;
    private ImageButton baodao;
    private ImageButton call;
    private ImageButton chemanager;
    private ImageButton diaoche;
    private ImageButton exit;
    private ImageButton lianxi;
    private ImageButton login;
    private ImageButton logout;
    private ImageButton myinfo;
    /**
     * Created by getchelist on the UI thread and dismissed at the end of that method's worker
     * thread.
     */
    private ProgressDialog progressDialog;
    private ImageButton reg;
    private ImageButton settings;
    /**
     * Written by the worker thread in getchelist and passed whole to EditChe as the "updates_che"
     * extra.
     */
    private ArrayList<CheInfo> updates_che;
    /**
     * Built while the activity is constructed on the UI thread, so runnables posted to it run
     * there; getchelist uses it to show dialogs from its background thread.
     */
    private Handler handler = new Handler();
    public String reqstrinfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.FEATURE_NO_TITLE has to be requested before setContentView, or the call
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chemanager_main);
        // The gated buttons all follow one rule: a userid above zero counts as logged in, while 0
        // or less (the reset value is -1) routes to doLogin instead of opening the screen.
        this.diaoche = (ImageButton) findViewById(R.id.widget28);
        this.diaoche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApiAccessor.userid > 0) {
                    Intent i = new Intent(Main.this, DiaoChe.class);
                    Main.this.startActivity(i);
                    return;
                }
                Main.this.doLogin();
            }
        });
        this.chemanager = (ImageButton) findViewById(R.id.widget39);
        this.chemanager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApiAccessor.userid > 0) {
                    Intent i = new Intent(Main.this, MyCheList.class);
                    Main.this.startActivity(i);
                    return;
                }
                Main.this.doLogin();
            }
        });
        this.addche = (ImageButton) findViewById(R.id.widget29);
        this.addche.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ApiAccessor.userid > 0) {
                    Intent i = new Intent(Main.this, AddChe.class);
                    Main.this.startActivity(i);
                    return;
                }
                Main.this.doLogin();
            }
        });
        this.baodao = (ImageButton) findViewById(R.id.widget30);
        this.baodao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ApiAccessor.userid > 0) {
                    // Unlike the other gated buttons, this one fetches data before it picks a
                    // screen; getchelist opens EditChe or shows a message depending on the result.
                    Main.this.getchelist();
                } else {
                    Main.this.doLogin();
                }
            }
        });
        this.myinfo = (ImageButton) findViewById(R.id.widget35);
        this.myinfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ApiAccessor.userid > 0) {
                    Intent i = new Intent(Main.this, EditUser.class);
                    i.putExtra("userid", ApiAccessor.userid);
                    Main.this.startActivity(i);
                    return;
                }
                Main.this.doLogin();
            }
        });
        this.call = (ImageButton) findViewById(R.id.call);
        this.call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:4000000000");
                // ACTION_CALL places the call directly without showing the dialer first, which
                // Android allows only when the app holds the CALL_PHONE permission.
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                Main.this.startActivity(it);
            }
        });
        this.logout = (ImageButton) findViewById(R.id.widget43);
        this.login = (ImageButton) findViewById(R.id.widget33);
        this.reg = (ImageButton) findViewById(R.id.widget44);
        // Has to run after logout, login and reg are looked up, because loginstatus sets their
        // visibility and listeners and would dereference null fields if called earlier.
        loginstatus();
        this.lianxi = (ImageButton) findViewById(R.id.widget36);
        this.lianxi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Main.this, Lianxi.class);
                Main.this.startActivity(i);
            }
        });
        this.exit = (ImageButton) findViewById(R.id.widget38);
        this.exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On confirm, the shared login fields go back to their logged-out values (-1,
                // empty string, null), so any screen reading ApiAccessor afterwards sees no user;
                // then ListMain opens and this activity finishes.
                new AlertDialog.Builder(Main.this).setTitle("温馨提示").setMessage("您确认要退出车管通?").setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ApiAccessor.userid = -1;
                        ApiAccessor.username = "";
                        ApiAccessor.guakaocount = -1;
                        ApiAccessor.permission = -1;
                        ApiAccessor.reqstrinfo = "";
                        ApiAccessor.getpermission = null;
                        Intent i = new Intent(Main.this, ListMain.class);
                        Main.this.startActivity(i);
                        Main.this.finish();
                    }
                }).setNegativeButton("取 消", new DialogInterface.OnClickListener() {
                    // Cancel has no action of its own; the dialog just closes and the menu stays
                    // as it was.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
            }
        });
    }

    /**
     * Shows logout when logged in, or login and register when not.
     * This runs again from onActivityResult, so the buttons follow a login or logout
     * made in another screen.
     */
    public void loginstatus() {
        // Every call replaces the listeners on the buttons it shows; the buttons it hides keep
        // their old listeners, but GONE views cannot be tapped.
        if (ApiAccessor.userid > 0) {
            this.logout.setVisibility(View.VISIBLE);
            this.login.setVisibility(View.GONE);
            this.reg.setVisibility(View.GONE);
            this.logout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Clears the same fields as exit, but starts a fresh Main for a result
                        // instead of finishing; when that instance returns, this one's
                        // onActivityResult reruns loginstatus and shows login and reg again.
                        ApiAccessor.userid = -1;
                        ApiAccessor.username = "";
                        ApiAccessor.guakaocount = -1;
                        ApiAccessor.permission = -1;
                        ApiAccessor.reqstrinfo = "";
                        ApiAccessor.getpermission = null;
                        Intent i = new Intent(Main.this, Main.class);
                        Main.this.startActivityForResult(i, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        this.login.setVisibility(View.VISIBLE);
        this.reg.setVisibility(View.VISIBLE);
        this.logout.setVisibility(View.GONE);
        this.login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Main.this, Login.class);
                // Login, Reg, logout and doLogin all use request code 1. onActivityResult never
                // checks the code or the result, so any return refreshes the buttons.
                Main.this.startActivityForResult(i, 1);
            }
        });
        this.reg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Main.this, Reg.class);
                    Main.this.startActivityForResult(i, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation instead of closing, and returning
        // true consumes the key.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than Back keep their default handling.
            return super.onKeyDown(keyCode, event);
        }
        // Uses the same confirmation and reset as the exit button, so Back and exit end the
        // session the same way.
        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您确认要退出车管通?").setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ApiAccessor.userid = -1;
                ApiAccessor.username = "";
                ApiAccessor.guakaocount = -1;
                ApiAccessor.permission = -1;
                ApiAccessor.reqstrinfo = "";
                ApiAccessor.getpermission = null;
                Intent i = new Intent(Main.this, ListMain.class);
                Main.this.startActivity(i);
                Main.this.finish();
            }
        }).setNegativeButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
        return true;
    }

    private void doLogin() {
        // Appears whenever a gated button is tapped with no login. Confirming opens Login for a
        // result so the buttons update when it returns, and cancelling leaves the user on the
        // menu.
        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您还没有登录，请登录系统!").setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent i = new Intent(Main.this, Login.class);
                Main.this.startActivityForResult(i, 1);
            }
        }).setNegativeButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    @Override
    public void onStart() {
        // Only delegates to the superclass, as does onStop.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilds the buttons from ApiAccessor.userid after any screen started for a result
        // returns, including a cancelled login, since the shown code keeps login state only in
        // those static fields.
        loginstatus();
    }

    private void getchelist() {
        // Indeterminate progress dialog that stays up until the worker thread below dismisses it.
        this.progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据列表...", true);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread so the network request does not block the UI;
                    // userid is passed as both of the first two arguments, with 1 as the third.
                    Main.this.updates_che = ApiAccessor.getCheList(ApiAccessor.userid, ApiAccessor.userid, 1);
                    // A null result and an empty list both lead to the same message telling the
                    // user to register one first; only a list with at least one entry opens
                    // EditChe.
                    if (Main.this.updates_che != null && Main.this.updates_che.size() > 0) {
                        Intent i = new Intent(Main.this, EditChe.class);
                        i.putExtra("updates_che", Main.this.updates_che);
                        // The whole list goes in the intent together with cheid 0.
                        i.putExtra("cheid", 0);
                        Main.this.startActivity(i);
                    } else {
                        // dialogs must be shown on the UI thread
                        Main.this.handler.post(new Runnable() {
                            public void run() {
                                new AlertDialog.Builder(Main.this).setTitle("温馨提示").setMessage("对不起,暂无车辆信息,请尽快登记！").setPositiveButton("确 定", null).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from the fetch or from starting EditChe lands here and is
                    // shown as a network error, posted to the UI thread like the empty-list
                    // message.
                    Main.this.handler.post(new Runnable() {
                        public void run() {
                            new AlertDialog.Builder(Main.this).setTitle("温馨提示").setMessage("网络错误,请稍后再试！").setPositiveButton("确 定", null).show();
                        }
                    });
                }
                // Sits after the try/catch, so the progress dialog is dismissed after success, an
                // empty result and a caught exception alike.
                Main.this.progressDialog.dismiss();
            }
        }.start();
    }
}
