/*
 * Edits a vehicle record that arrives in the launching intent as a serialized "cheinfo" extra.
 * Three cascading spinners choose province, city and district. Picking a city past the first row
 * downloads that city's districts on a worker thread, and updateUI then rebuilds the district
 * spinner on the main thread. Two radio groups set the status and setting codes, and the second
 * group also switches which location layout is shown. Submitting sends the record, the chosen
 * address and these codes to the server on a worker thread. The reply is shown in a dialog whose
 * button opens ManagerForm on tab 0 and closes this screen.
 */
package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.CheInfo;
import com.renlatro.client.util.Constants;

public class EditChe extends ApplicationActivity
{
	private static final String LOG_TAG = "EditChe";
	// ProgressDialog Handler
	private Handler handler = new Handler();
	private ProgressDialog progressDialog = null;
	// 需要修改的车辆信息
	CheInfo cheinfo = null;
	// 提交后的服务器数据
	public String reqstrinfo = "";
	int submittype = 0;
	// 控制类型的变量
	private int tolabsp_id = 0;
	/**
	 * Index of the selected city within the current province's row.
	 */
	private int tolabsp2_id = 0;
	/**
	 * Status code sent to the server: 1 when mRadio0 is checked, 0 when mRadio1 is.
	 */
	private int chestatus_id = 0;
	/**
	 * Setting code sent to the server: 0 shows sdweizhiliner, 1 shows zdweizhiliner.
	 */
	private int sys_set = 0;
	// 区域的数据保存变量
	private int tolabdistrict_id = 0;
	/**
	 * District id read from the saved address. updateUI matches it against the downloaded ids, not
	 * against positions.
	 */
	private int tolabdistrictid = 0;
	/**
	 * Row 0 holds district ids and row 1 the labels shown in the spinner, at the same positions.
	 * Until a download succeeds there is only the single placeholder entry.
	 */
	private String[ ][ ] tolabdistrictarry =
		{
			{
				"0"
			},
			{
				"请选择"
			}
		};
	/**
	 * Created while the activity is built on the main thread, so runnables posted to it from
	 * worker threads run on the main thread.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults = new Runnable()
	{
		public void run()
		{
			updateUI();
		}
	};
	// 用于作为下一步联动的数据
	private String citysid;
	private String provincesid;
	private String districtid = "";
	private EditText chepai;
	private TextView jiashiusername_labe;
	private EditText jiashiyuan;
	private TextView jiashiuserfupassword_labe;
	private ImageButton fabuchelogo;
	private TextView jiashiuserpassword_labe;
	private TextView labmoblie_labe;
	private EditText labmoblie;
	private ImageButton fabuxinxilogo;
	private EditText info;
	public LinearLayout sdweizhiliner;
	public LinearLayout zdweizhiliner;

	public RadioGroup wRadioGroup;

	public RadioButton wRadio0;

	public RadioButton wRadio1;
	private TextView title;
	public RadioGroup mRadioGroup;

	private Button EditButton;
	private Context context;
	public RadioButton mRadio0;

	public RadioButton mRadio1;

	private Button cancel_button;

	private Spinner tolabsp;
	private Spinner tolabsp2;
	private Spinner tolabdistrict;
	ArrayAdapter<String> tolabadapter;
	ArrayAdapter<String> tolabadapter2;
	ArrayAdapter<String> tolabadapterdistrict;
	// 当前操作省份的位置
	private int pos;
	// 省份的切换
	private AdapterView.OnItemSelectedListener tolabselectListener = new AdapterView.OnItemSelectedListener( )
	{
		// Rebuilds the city list for the new province and reselects tolabsp2_id. On the first
		// layout that is the saved city index, which restores the stored address; another province
		// starts from its first city.
		public void onItemSelected( AdapterView parent, View v, int position, long id )
		{
			pos = tolabsp.getSelectedItemPosition( );
			if( position == tolabsp_id )
			{
				int currentCity = tolabsp2_id;
			}
			else
			{
				// A change of province picks the first city after the header row, or row 0 when
				// the header province is chosen. For example, moving from province 3 to 5 gives
				// city index 1.
				tolabsp2_id = position > 0 ? 1 : 0;
			}
			tolabsp_id = position;
			tolabadapter2 = new ArrayAdapter<String>( context, android.R.layout.simple_spinner_item, Constants.pandc[ pos ] );
			tolabadapter2.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			tolabsp2.setAdapter( tolabadapter2 );
			tolabsp2.setOnItemSelectedListener( tolab2selectListener );
			// Selecting with animation fires tolab2selectListener, which in turn decides whether
			// districts are loaded.
			tolabsp2.setSelection( tolabsp2_id, true );
		}
		public void onNothingSelected( AdapterView< ? > arg0 )
		{
		}
	};
	// 城市的下一次级联动
	private AdapterView.OnItemSelectedListener tolab2selectListener = new AdapterView.OnItemSelectedListener( )
	{
		public void onItemSelected( AdapterView parent, View v, int position, long id )
		{
			tolabsp2_id = position;
			provincesid = Constants.province_id[ tolabsp_id ];
			citysid = Constants.cityes_id[ tolabsp_id ][ tolabsp2_id ];
			// Row 0 of a city list does not start a district download, so the district spinner
			// keeps whatever it showed before.
			if( position > 0 )
			{
				UpdateDistrict( );
			}
		}
		public void onNothingSelected( AdapterView< ? > arg0 )
		{
		}
	};
	// 区域的切换
	private AdapterView.OnItemSelectedListener tolabdistrictselectListener = new AdapterView.OnItemSelectedListener( )
	{
		public void onItemSelected( AdapterView parent, View v, int position, long id )
		{
			tolabdistrict_id = position;
		}
		public void onNothingSelected( AdapterView< ? > arg0 )
		{
		}
	};
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		// 接收需要修改的车辆信息
		Intent intent = getIntent( );
		cheinfo = ( CheInfo ) intent.getSerializableExtra( "cheinfo" );
		setContentView( R.layout.editche );
		Constants.context = this;
		// 选中默认省份
		int[ ] labspint = Constants.returncityid( cheinfo.getLabAddress( ) );
		tolabsp_id = labspint[ 0 ];
		tolabsp2_id = labspint[ 1 ];
		tolabdistrictid = labspint[ 2 ];
		// 初始化的省份
		tolabadapter = new ArrayAdapter ( this, android.R.layout.simple_spinner_item, Constants.province );
		tolabadapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		tolabsp = ( Spinner ) findViewById( R.id.tolabprovince );
		tolabsp.setAdapter( tolabadapter );
		tolabsp.setOnItemSelectedListener( tolabselectListener );
		tolabsp.setSelection( tolabsp_id );
		// 初始化第一个城市
		tolabadapter2 = new ArrayAdapter ( this, android.R.layout.simple_spinner_item, Constants.pandc[ tolabsp_id ] );
		tolabadapter2.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		tolabsp2 = ( Spinner ) findViewById( R.id.tolabcity );
		// This spinner gets no listener here. The province listener attaches tolab2selectListener
		// when it rebuilds the city list.
		tolabsp2.setAdapter( tolabadapter2 );
		// 初始化区域
		tolabadapterdistrict = new ArrayAdapter ( this, android.R.layout.simple_spinner_item, Constants.district );
		tolabadapterdistrict.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		// The district spinner receives its adapter and listener only in updateUI, after the first
		// district download.
		tolabdistrict = ( Spinner ) findViewById( R.id.tolabdistrict );
		// User Status
		mRadioGroup = ( RadioGroup ) findViewById( R.id.editchetype );
		mRadio0 = ( RadioButton ) findViewById( R.id.editcheRadio0 );
		mRadio1 = ( RadioButton ) findViewById( R.id.editcheRadio1 );
		mRadioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener( )
		{
			public void onCheckedChanged( RadioGroup group, int checkedId )
			{
				if( checkedId == mRadio0.getId( ) )
				{
					chestatus_id = 1;
				}
				if( checkedId == mRadio1.getId( ) )
				{
					chestatus_id = 0;
				}
			}
		} );
		// handle user sys_set
		sdweizhiliner = ( LinearLayout ) findViewById( R.id.sdweizhiliner );
		zdweizhiliner = ( LinearLayout ) findViewById( R.id.zdweizhiliner );
		wRadioGroup = ( RadioGroup ) findViewById( R.id.weizhitype );
		wRadio0 = ( RadioButton ) findViewById( R.id.weizhiRadio0 );
		wRadio1 = ( RadioButton ) findViewById( R.id.weizhiRadio1 );
		wRadioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener( )
		{
			public void onCheckedChanged( RadioGroup group, int checkedId )
			{
				if( checkedId == wRadio0.getId( ) )
				{
					sys_set = 0;
					zdweizhiliner.setVisibility( View.GONE );
					sdweizhiliner.setVisibility( View.VISIBLE );
				}
				if( checkedId == wRadio1.getId( ) )
				{
					sys_set = 1;
					sdweizhiliner.setVisibility( View.GONE );
					zdweizhiliner.setVisibility( View.VISIBLE );
				}
			}
		} );
		context = this;
		// 修改信息按钮的点击事件
		EditButton = ( Button ) findViewById( R.id.editche_button );
		EditButton.setOnClickListener( new View.OnClickListener( )
		{
			public void onClick(
				View v )
			{
				EditChe( );
			}
		} );
		cancel_button = ( Button ) findViewById( R.id.cancel_button );
		cancel_button.setOnClickListener( new View.OnClickListener( )
		{
			public void onClick(
				View v )
			{
				finish( );
			}
		} );
		// Runs the posted setup after onCreate returns. That setup is also where the info field is
		// assigned, so info is null until it has run.
		updateList( );
	}
	// 车辆信息的修改
	private void EditChe( )
	{
		// The dialog is dismissed from the worker thread once the request ends, whether it
		// succeeded or failed.
		progressDialog = ProgressDialog.show( EditChe.this, "请稍等...", "车辆信息修改中...", true );
		new Thread( )
		{
			public void run( )
			{
				try
				{
					// Only the address, the status code, the setting code and the info text come
					// from this screen; every other field is sent unchanged from cheinfo. The
					// address is built as province id, city id and district id joined by "-", with
					// the district id taken from row 0 at the selected district position.
					reqstrinfo = ApiAccessor.edituserche( ApiAccessor.userid, "1", cheinfo.getCheId( ), cheinfo.getCheType( ), cheinfo.getChePai( ), cheinfo.getJiashiYuan( ), cheinfo.getLabMoblie( ), cheinfo.getToXianLu( ), cheinfo.getGoXianLu( ), Constants.province_id[ tolabsp_id ] + "-" + Constants.cityes_id[ tolabsp_id ][ tolabsp2_id ] + "-" + tolabdistrictarry[ 0 ][ tolabdistrict_id ], Integer.toString( chestatus_id ), Integer.toString( sys_set ), cheinfo.getCheWidth( ), cheinfo.getZaiZhong( ), info.getText( ).toString( ) );
				}
				catch( Exception e )
				{
					progressDialog.dismiss( );
					reqstrinfo = "网络错误,请稍后再试！";
				}
				progressDialog.dismiss( );
				// A non-empty reply, or the network error text, is shown on the main thread. An
				// empty reply shows nothing and the screen stays open.
				if( reqstrinfo.length( ) > 0 )
				{
					handler.post( new Runnable( )
					{
						public void run( )
						{
							new AlertDialog.Builder( EditChe.this ).setTitle( "温馨提示" ).setMessage( reqstrinfo ).setPositiveButton( "确 定", new DialogInterface.OnClickListener( )
							{
								public void onClick( DialogInterface dialog, int whichButton )
								{
									// Reopens the manager screen on tab 0 and finishes this one,
									// so going back does not return to the edit form.
									Intent i = new Intent( EditChe.this, ManagerForm.class );
									i.putExtra( "tabindex", 0 );
									startActivity( i );
									finish( );
								}
							} ).show( );
						}
					} );
				}
			}
		}.start( );
	}
	// 更新列表
	private void updateList( )
	{
		handler.post( new Runnable( )
		{
			public void run( )
			{
				// 初始化状态
				if( cheinfo.getCheStatus( ).equals( "1" ) )
				{
					chestatus_id = 1;
					mRadio0.setChecked( true );
				}
				else
				{
					chestatus_id = 0;
					mRadio1.setChecked( true );
				}
				// 初始化用户设置
				if( cheinfo.getSys_set( ).equals( "0" ) )
				{
					sys_set = 0;
					zdweizhiliner.setVisibility( View.GONE );
					sdweizhiliner.setVisibility( View.VISIBLE );
					wRadio0.setChecked( true );
				}
				else
				{
					sys_set = 1;
					sdweizhiliner.setVisibility( View.GONE );
					zdweizhiliner.setVisibility( View.VISIBLE );
					wRadio1.setChecked( true );
				}
				// 初始化完成后再获取
				info = ( EditText ) findViewById( R.id.info_editche );
				info.setText( cheinfo.getInfo( ) );
			}
		} );
	}
	// 根据所选的数据返回当前区域数据
	private void UpdateDistrict( )
	{
		// Each city change starts its own download thread and progress dialog.
		progressDialog = ProgressDialog.show( EditChe.this, "请稍等...", "数据加载中...", true );
		new Thread( )
		{
			public void run( )
			{
				try
				{
					// The network call runs off the UI thread. On failure the spinner is rebuilt
					// from the placeholder alone, so no district of another city is kept.
					tolabdistrictarry = ApiAccessor.district( Integer.toString( ApiAccessor.userid ), provincesid, citysid, districtid );
				}
				catch( Exception e )
				{
					progressDialog.dismiss( );
					tolabdistrictarry = new String[ ][ ] { { "0" }, { "请选择" } };
					handler.post( new Runnable( )
					{
						public void run( )
						{
							new AlertDialog.Builder( EditChe.this ).setTitle( "温馨提示" ).setMessage( "网络错误,请稍后再试！" ).setPositiveButton( "确 定", null ).show( );
						}
					} );
				}
				// Posted after both success and failure, so the district spinner is always rebuilt
				// from whatever tolabdistrictarry now holds.
				cwjHandler.post( mUpdateResults );
				progressDialog.dismiss( );
			}
		}.start( );
	}
	/**
	 * Runs on the main thread through cwjHandler. For example, with ids {"0","12","15"} and a
	 * saved district id of 15, position 2 is selected.
	 */
	private void updateUI( )
	{
		// Finds the position of the saved district id. If no id matches, the first row is taken.
		tolabdistrict_id = 0;
		for( int i = 0; i < tolabdistrictarry[ 0 ].length; i++ )
		{
			if( tolabdistrictarry[ 0 ][ i ].equals( Integer.toString( tolabdistrictid ) ) )
			{
				tolabdistrict_id = i;
				break;
			}
		}
		tolabadapterdistrict = new ArrayAdapter ( this, android.R.layout.simple_spinner_item, tolabdistrictarry[ 1 ] );
		tolabadapterdistrict.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		tolabdistrict = ( Spinner ) findViewById( R.id.tolabdistrict );
		tolabdistrict.setAdapter( tolabadapterdistrict );
		tolabdistrict.setSelection( tolabdistrict_id );
		// The listener is attached after the selection is applied, so later user choices update
		// tolabdistrict_id for the next submit.
		tolabdistrict.setOnItemSelectedListener( tolabdistrictselectListener );
	}
	public void onStart( )
	{
		super.onStart( );
	}
	public void onStop( )
	{
		super.onStop( );
	}
}
