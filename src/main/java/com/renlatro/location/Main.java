/*
 * Serves as the location module's home screen: a set of image buttons whose handlers read and
 * reset the static session fields of ApiAccessor. ApiAccessor.userid above zero counts as logged
 * in. Four buttons open their screens only then, and otherwise doLogin offers the Login screen.
 * loginstatus shows either the logout button or the login and register buttons, and it runs in
 * onCreate and again in onActivityResult whenever a screen started for result returns. The exit
 * button and the back key both ask for confirmation, clear the session fields, open ListMain and
 * finish this screen.
 */
package com.renlatro.location;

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
import android.widget.Button;
import android.widget.ImageButton;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.Lianxi;
import com.renlatro.client.ListMain;
import com.renlatro.client.Login;
import com.renlatro.client.Reg;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.ui.EditUser;
import com.renlatro.client.ui.SpaceList;
import com.renlatro.location.ui.SendList;

public class Main extends ApplicationActivity {
	private static final String LOG_TAG = "Main";
	private ImageButton dingwei;
	private ImageButton spacelist;
	private ImageButton gonggao;
	private ImageButton myinfo;
	private ImageButton lianxi;
	private ImageButton exit;
	private ImageButton call;
	private ImageButton logout;
	private ImageButton login;
	private ImageButton reg;
	private ProgressDialog progressDialog;
	private Handler handler = new Handler();
	public String reqstrinfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, because Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.location_main);
		dingwei = (ImageButton) findViewById(R.id.widget28);
		dingwei.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A logged-in check used by every gated button. Logout, exit and back all set
				// userid to -1, which fails it.
				if (ApiAccessor.userid > 0) {
					// When the user is logged in, this button only shows an informational dialog.
					// Its OK listener is empty, so tapping it just closes the dialog.
					new AlertDialog.Builder(Main.this).setTitle("温馨提示")
							.setMessage("您已经成功提交位置信息！").setPositiveButton("确 定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();
				} else {
					doLogin();
				}
			}
		});
		spacelist = (ImageButton) findViewById(R.id.widget29);
		spacelist.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ApiAccessor.userid > 0) {
					// SpaceList receives the current userid, a cheid of 0 and the type "ren" as
					// extras.
					Intent i = new Intent(Main.this, SpaceList.class);
					i.putExtra("userid", ApiAccessor.userid);
					i.putExtra("cheid", 0);
					i.putExtra("type", "ren");
					Main.this.startActivity(i);
				} else {
					doLogin();
				}
			}
		});
		gonggao = (ImageButton) findViewById(R.id.widget30);
		gonggao.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ApiAccessor.userid > 0) {
					// SendList reads ApiAccessor.userid itself, so no extras are passed.
					Intent i = new Intent(Main.this, SendList.class);
					Main.this.startActivity(i);
				} else {
					doLogin();
				}
			}
		});
		myinfo = (ImageButton) findViewById(R.id.widget35);
		myinfo.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ApiAccessor.userid > 0) {
					Intent i = new Intent(Main.this, EditUser.class);
					i.putExtra("userid", ApiAccessor.userid);
					Main.this.startActivity(i);
				} else {
					doLogin();
				}
			}
		});
		call = (ImageButton) findViewById(R.id.call);
		call.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("tel:4000000000");
				// ACTION_CALL places the call directly instead of only opening the dialer with the
				// number filled in.
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				startActivity(it);
			}
		});
		logout = (ImageButton) findViewById(R.id.widget43);
		login = (ImageButton) findViewById(R.id.widget33);
		reg = (ImageButton) findViewById(R.id.widget44);

		// Must run after logout, login and reg are looked up on the lines above, since loginstatus
		// dereferences all three.
		loginstatus();
		lianxi = (ImageButton) findViewById(R.id.widget36);
		lianxi.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Main.this, Lianxi.class);
				Main.this.startActivity(i);
			}
		});
		exit = (ImageButton) findViewById(R.id.widget38);
		exit.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(Main.this)
						.setTitle("温馨提示")
						.setMessage("您确认要退出定位通?")
						.setPositiveButton("确 定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Same reset as the logout button and the back key.
										// userid, guakaocount and permission go to -1, the strings
										// are emptied and getpermission is set to null.
										ApiAccessor.userid = -1;
										ApiAccessor.username = "";
										ApiAccessor.guakaocount = -1;
										ApiAccessor.permission = -1;
										ApiAccessor.reqstrinfo = "";
										ApiAccessor.getpermission = null;
										Intent i = new Intent(Main.this,
												ListMain.class);
										Main.this.startActivity(i);
										// Finishing removes this screen from the back stack, so
										// back from ListMain does not return to a logged-out copy
										// of it.
										Main.this.finish();
									}
								})
						.setNegativeButton("取 消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/* User clicked Cancel */
									}
								}).show();
			}
		});
	}

	/**
	 * Rebinds the listeners on each call, so whichever buttons are visible act on the current
	 * login state. With userid 5, only logout shows. With userid -1, login and register show.
	 */
	public void loginstatus() {
		if (ApiAccessor.userid > 0) {
			logout.setVisibility(View.VISIBLE);
			login.setVisibility(View.GONE);
			reg.setVisibility(View.GONE);
			logout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						ApiAccessor.userid = -1;
						ApiAccessor.username = "";
						ApiAccessor.guakaocount = -1;
						ApiAccessor.permission = -1;
						ApiAccessor.reqstrinfo = "";
						ApiAccessor.getpermission = null;
						// After clearing the session it starts a new Main. That instance sees
						// userid -1 and so shows login and register.
						Intent i = new Intent(Main.this, Main.class);
						Main.this.startActivityForResult(i, 1);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			login.setVisibility(View.VISIBLE);
			reg.setVisibility(View.VISIBLE);
			logout.setVisibility(View.GONE);
			login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(Main.this, Login.class);
					// Login and register both use request code 1. onActivityResult ignores the
					// code and the result and simply re-reads userid.
					Main.this.startActivityForResult(i, 1);
				}

			});
			reg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						Intent i = new Intent(Main.this, Reg.class);
						Main.this.startActivityForResult(i, 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the screen stays open
		// until the user confirms in the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("您确认要退出定位通?")
					.setPositiveButton("确 定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									ApiAccessor.userid = -1;
									ApiAccessor.username = "";
									ApiAccessor.guakaocount = -1;
									ApiAccessor.permission = -1;
									ApiAccessor.reqstrinfo = "";
									ApiAccessor.getpermission = null;
									Intent i = new Intent(Main.this,
											ListMain.class);
									Main.this.startActivity(i);
									Main.this.finish();
								}
							})
					.setNegativeButton("取 消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked Cancel */
								}
							}).show();
			// Only the back key is handled here. Every other key falls through to the default
			// handling on the last line.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shown by each gated button when userid is not above zero. Confirming opens Login for result,
	 * so loginstatus refreshes the buttons when Login returns, and cancel does nothing.
	 */
	private void doLogin() {
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage("您还没有登录，请登录系统!")
				.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent i = new Intent(Main.this, Login.class);
						Main.this.startActivityForResult(i, 1);
					}
				}).setNegativeButton("取 消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* User clicked Cancel */
					}
				}).show();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs after Login, Reg or a new Main returns, whatever the outcome, so the buttons match
		// whatever userid holds now.
		loginstatus();
	}

}
