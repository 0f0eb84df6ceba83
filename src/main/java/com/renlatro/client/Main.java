/*
 * Home screen with a nine-cell grid. Each cell routes through openTab to a tabbed screen with a
 * tabindex, and that route is gated on the static ApiAccessor.userid, which is the session state
 * shared by every activity. loginstatus shows login and register, or logout, to match that state.
 * It runs again in onActivityResult whenever a screen started for result returns. The back key and
 * the 退出 cell both go through doExit, which clears the same session statics as logout and replaces
 * this screen with ListMain.
 */
package com.renlatro.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.renlatro.R;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.ui.MainFabu;
import com.renlatro.client.ui.MainSearch;
import com.renlatro.client.ui.ManagerForm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 配货通 主界面
 */
public class Main extends ApplicationActivity {
	private static final String LOG_TAG = "Main";
	private ImageButton logout;
	private ImageButton login;
	private ImageButton reg;
	/**
	 * Its only job is to show client_logo as its background.
	 */
	private ImageView ImageView01 = null;
	/**
	 * Cell texts in grid order; the images are g00 to g08 in the same order. The click listener
	 * dispatches on these texts.
	 */
	private static final String[] ITEM_TEXTS = { "找货", "找车", "调车", "配货站", "发布信息",
			"登记车辆", "我的车辆", "联系", "退出" };
	/**
	 * Must have the same length and order as ITEM_TEXTS. The loop in onCreate indexes both arrays
	 * by i, so a shorter images array throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] ITEM_IMAGES = { R.drawable.g00, R.drawable.g01,
			R.drawable.g02, R.drawable.g03, R.drawable.g04, R.drawable.g05,
			R.drawable.g06, R.drawable.g07, R.drawable.g08 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		ImageView01 = (ImageView) this.findViewById(R.id.ImageView01);
		ImageView01.setBackgroundResource(R.drawable.client_logo);
		// Each map is one cell. SimpleAdapter binds the keys in its from array to the views in its
		// to array by position, so ItemImage goes to R.id.ItemImage and ItemText to R.id.ItemText
		// in grid_item.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ITEM_TEXTS.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", ITEM_IMAGES[i]);//添加图像资源的ID
			map.put("ItemText", ITEM_TEXTS[i]);
			lstImageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.grid_item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
		logout = (ImageButton) this.findViewById(R.id.widget43);
		login = (ImageButton) this.findViewById(R.id.widget33);
		reg = (ImageButton) this.findViewById(R.id.widget44);
		// The three buttons must be found before loginstatus, which dereferences them.
		loginstatus();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * userid > 0 means logged in, and then only logout is shown. Otherwise login and register are
	 * shown.
	 */
	public void loginstatus() {
		// setOnClickListener replaces any earlier listener, so repeated calls from
		// onActivityResult do not pile up handlers on the visible buttons.
		if (ApiAccessor.userid > 0) {
			logout.setVisibility(View.VISIBLE);
			login.setVisibility(View.GONE);
			reg.setVisibility(View.GONE);
			logout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Clears the session, then starts a new Main for result; this one
						// refreshes its buttons in onActivityResult.
						ApiAccessor.userid = -1;
						ApiAccessor.username = "";
						ApiAccessor.guakaocount = -1;
						ApiAccessor.permission = -1;
						ApiAccessor.reqstrinfo = "";
						ApiAccessor.getpermission = null;
						// The new Main sees userid -1 and shows login and register. When it
						// returns, this instance's onActivityResult runs loginstatus and switches
						// its own buttons too.
						Intent i = new Intent(Main.this, Main.class);
						startActivityForResult(i, 1);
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
				public void onClick(View v) {
					Intent i = new Intent(Main.this, Login.class);
					// Request code 1 is shared by login, register and logout. onActivityResult
					// ignores it, so any new caller gets the same refresh.
					startActivityForResult(i, 1);
				}
			});
			reg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						Intent i = new Intent(Main.this, Reg.class);
						startActivityForResult(i, 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Refreshes the buttons for any request or result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		loginstatus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and replaced by the exit confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Confirming clears the session and opens ListMain. Used by the back key and the 退出 cell.
	 */
	private void doExit() {
		new AlertDialog.Builder(Main.this)
				.setTitle("温馨提示")
				.setMessage("您确认要退出配货通?")
				.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// These six assignments match the logout handler in loginstatus. A new
						// session field has to be cleared in both places.
						ApiAccessor.userid = -1;
						ApiAccessor.username = "";
						ApiAccessor.guakaocount = -1;
						ApiAccessor.permission = -1;
						ApiAccessor.reqstrinfo = "";
						ApiAccessor.getpermission = null;
						Intent i = new Intent(Main.this, ListMain.class);
						startActivity(i);
						// Finishing removes this Main, so back from ListMain does not return to a
						// logged-out home screen.
						Main.this.finish();
					}
				})
				.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.show();
	}

	/**
	 * Login is started for result so that loginstatus runs again when it returns.
	 */
	private void doLogin() {
		new AlertDialog.Builder(Main.this)
				.setTitle("温馨提示")
				.setMessage("您还没有登录，请登录系统!")
				.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent i = new Intent(Main.this, Login.class);
						startActivityForResult(i, 1);
					}
				})
				.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.show();
	}

	/**
	 * Starts target with the Integer extra "tabindex" when logged in; otherwise offers the login.
	 */
	private void openTab(Class<?> target, int tabindex) {
		if (ApiAccessor.userid > 0) {
			Intent i = new Intent(Main.this, target);
			// The index is boxed to Integer, so receivers must read the extra as an Integer.
			// Example: 找车 opens MainSearch with tabindex 1.
			i.putExtra("tabindex", Integer.valueOf(tabindex));
			startActivity(i);
		} else {
			doLogin();
		}
	}

	/**
	 * Dispatches on ItemText. Every cell except 联系 and 退出 requires userid > 0.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cast holds because the adapter's items are the HashMaps built in onCreate.
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
			String text = (String) item.get("ItemText");
			// The labels must match ITEM_TEXTS exactly. A cell whose text matches no branch does
			// nothing when tapped, because there is no final else.
			if (text.equals("找货")) {
				openTab(MainSearch.class, 0);
			} else if (text.equals("找车")) {
				openTab(MainSearch.class, 1);
			} else if (text.equals("调车")) {
				openTab(MainSearch.class, 2);
			} else if (text.equals("配货站")) {
				openTab(MainSearch.class, 3);
			} else if (text.equals("发布信息")) {
				openTab(MainFabu.class, 0);
			} else if (text.equals("登记车辆")) {
				openTab(MainFabu.class, 1);
			} else if (text.equals("我的车辆")) {
				openTab(ManagerForm.class, 0);
			} else if (text.equals("联系")) {
				Intent i = new Intent(Main.this, Lianxi.class);
				startActivity(i);
			} else if (text.equals("退出")) {
				doExit();
			}
		}
	}
}
