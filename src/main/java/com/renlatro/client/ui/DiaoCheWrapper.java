/*
 * Gives lazy, cached access to the child views of one inflated item view. Each getter looks its
 * view up by resource id under the base view on first use, stores it in the matching field and
 * returns the stored view on later calls. Callers in the same package create one instance per item
 * view and call the getters while binding data.
 */
package com.renlatro.client.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatro.R;

public class DiaoCheWrapper
{

	TextView cheid;
	TextView cheid2;
	TextView cheid3;
	TextView chepai;
	TextView chetype;
	TextView iconcheid;
	TextView chewidth;
	TextView chezaizhong;
	TextView chestatus;
	TextView labaddress;
	ImageView userIcon;
	/**
	 * Root view that every lookup searches. It is set once by the constructor and must be the view
	 * whose layout holds all the ids used below.
	 */
	View base;

	DiaoCheWrapper( View base )
	{
		this.base = base;
	}

	ImageView getUserIcon()
	{
		// The null check makes the search run at most once per view. If the layout has no view
		// with this id, findViewById returns null, the field stays null and the search repeats on
		// each call.
		if( userIcon == null )
		{
			userIcon = ( ImageView ) base.findViewById( R.id.user_icon );
		}
		return userIcon;
	}

	TextView getChePai()
	{
		if( chepai == null )
		{
			chepai = ( TextView ) base.findViewById( R.id.diaoche_chepai );
		}
		return chepai;
	}

	TextView getCheType()
	{
		if( chetype == null )
		{
			chetype = ( TextView ) base.findViewById( R.id.diaoche_chetype );
		}
		return chetype;
	}

	TextView getIconCheId()
	{
		if( iconcheid == null )
		{
			iconcheid = ( TextView ) base.findViewById( R.id.iconcheid );
		}
		return iconcheid;
	}

	TextView getCheId()
	{
		if( cheid == null )
		{
			cheid = ( TextView ) base.findViewById( R.id.diaoche_cheid );
		}
		return cheid;
	}

	TextView getCheId2()
	{
		if( cheid2 == null )
		{
			cheid2 = ( TextView ) base.findViewById( R.id.diaoche_cheid2 );
		}
		return cheid2;
	}

	TextView getCheId3()
	{
		if( cheid3 == null )
		{
			cheid3 = ( TextView ) base.findViewById( R.id.diaoche_cheid3 );
		}
		return cheid3;
	}

	TextView getCheWidth()
	{
		if( chewidth == null )
		{
			chewidth = ( TextView ) base.findViewById( R.id.diaoche_chewidth );
		}
		return chewidth;
	}

	TextView getCheZaiZhong()
	{
		if( chezaizhong == null )
		{
			chezaizhong = ( TextView ) base.findViewById( R.id.diaoche_chezaizhong );
		}
		return chezaizhong;
	}

	TextView getCheStatus()
	{
		if( chestatus == null )
		{
			chestatus = ( TextView ) base.findViewById( R.id.diaoche_chestatus );
		}
		return chestatus;
	}

	TextView getLabAddress()
	{
		if( labaddress == null )
		{
			labaddress = ( TextView ) base.findViewById( R.id.diaoche_labaddress );
		}
		return labaddress;
	}
}
