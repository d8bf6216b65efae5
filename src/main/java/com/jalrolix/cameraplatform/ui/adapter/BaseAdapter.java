/*
 * Generic RecyclerView adapter over a caller-supplied list that subclasses extend with their own
 * view holders. Mutators edit the list and then post the matching insert, remove or range-change
 * notices, so RecyclerView animates and rebinds the rows that shifted. Failures such as an
 * out-of-range index are logged and reported as false rather than thrown, and lookups past the end
 * return null. onBindViewHolder attaches the optional OnItemClickListener to each row, so
 * subclasses that override it call super to keep clicks working.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	
	public String				TAG	= BaseAdapter.class.getName();
	private List<T>				datas;
	private Activity			mActivity;
	protected OnItemClickListener	listener;
	
	/**
	 * Returns false for a negative index. An index at or past the end makes List.remove throw,
	 * which is logged and also yields false.
	 */
	public boolean remove ( int p ) {
		if ( p < 0 ) {
			return
				false;
		}
		try {
			datas.remove( p );
			notifyItemRemoved( p );
			// Rows below move up: they bind again with their new positions.
			notifyItemRangeChanged( p, getItemCount() - p );
			return
				true;
		} catch ( Exception e ) {
			Log.e( TAG, e.getMessage(), e );
		}
		return
			false;
	}
	
	/**
	 * Edits only the list and posts no change notice, unlike remove(int), so the caller must
	 * notify the adapter itself.
	 */
	public void removeItem ( int index ) {
		if ( index < 0 ) {
			return;
		}
		try {
			datas.remove( index );

		} catch ( Exception e ) {
			Log.e( TAG, e.getMessage(), e );
		}
	}
	
	public void addAllData ( List<T> listData ) {
		if ( listData == null || listData.isEmpty() ) {
			return;
		}
		try {
			datas.addAll( listData );
		} catch ( Exception e ) {
			Log.e( TAG, e.getMessage(), e );
		}
	}
	
	public Activity getActivity () {
		return mActivity;
	}
	
	/**
	 * Finds the first element equal to value. When it is absent, indexOf gives -1, which
	 * remove(int) turns into false.
	 */
	public boolean remove ( T value ) {
		if ( value == null ) {
			return
				false;
		}
		try {
			int p = datas.indexOf( value );
			return
				remove( p );
		} catch ( Exception e ) {
			Log.e( TAG, e.getMessage(), e );
		}
		return
			false;
	}
	
	public List<T> getDatas () {
		return
			datas;
	}
	
	/**
	 * Refuses null and any item equal to one already in the list, so no duplicates enter through
	 * here. After inserting at p, rows from p to the end are rebound: with 5 items and p = 2 the
	 * count becomes 6, so 4 rows are rebound.
	 */
	public boolean addItem ( int p, T item ) {
		if ( item == null ) {
			return
				false;
		}
		if ( datas.contains( item ) ) {
			return
				false;
		}
		try {
			datas.add( p, item );
			notifyItemInserted( p );
			notifyItemRangeChanged( p, getItemCount() - p );
			return
				true;
		} catch (Exception e) {
			Log.e( TAG, e.getMessage(), e );
		}
		return
			false;
	}
	
	public boolean addToFirst (T item) {
		return
			this.addItem( 0, item );
	}
	
	public boolean addToLast (T item) {
		return
			this.addItem( datas.size(), item );
	}
	
	public T get ( int p ) {
		if ( p < getItemCount() ) {
			return
				datas.get( p );
		}
		return
			null;
	}

	public T first () {
		if ( getItemCount() > 0 ) {
			return
				datas.get( 0 );
		}
		return
			null;
	}
	
	public T last () {
		if ( getItemCount() > 0 ) {
			return
				datas.get( getItemCount() - 1 );
		}
		return
			null;
	}
	
	/**
	 * Replaces the element equal to item with this instance and redraws that row, or appends it
	 * through addToLast when none matches.
	 */
	public boolean setAndNotify (T item) {
		if ( item == null ) {
			return
				false;
		}
		int p = this.datas.indexOf( item );
		if ( p == -1 ) {
			return
				addToLast( item );
		} else {
			datas.set( datas.indexOf( item ), item );
			notifyItemChanged( p );
			return
				true;
		}
	}
	
	public void setListener (OnItemClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Keeps the given list itself, so changes made through the adapter are also seen through the
	 * caller's reference.
	 */
	public BaseAdapter(Activity mActivity, List<T> datas) {
		super();
		this.mActivity = mActivity;
		this.datas = datas;
		layoutInflater = LayoutInflater.from( mActivity );
	}

	private LayoutInflater	layoutInflater;
	
	public LayoutInflater getLayoutInflater () {
		return
			layoutInflater;
	}
	
	@Override
	public int getItemCount () {
		return
			datas != null
				? datas.size()
				: 0;
	}

	@Override
	public void onViewRecycled (VH holder) {
		super.onViewRecycled( holder );
	}
	/**
	 * Clicks report the position captured at bind time and always pass id 0. The long-click
	 * handler returns false, so the long press is not marked as consumed.
	 */
	@Override
	public void onBindViewHolder (final VH holder, final int position) {
		try {
			if ( listener != null ) {
				holder.itemView.setOnClickListener( view -> {
					try {
						if ( get( position ) != null ) {
							listener.onClick( position, get( position ), 0 );
						}
					} catch ( Exception e ) {
						Log.e( TAG, e.getMessage(), e );
					}
				} );
				holder.itemView.setOnLongClickListener( view -> {
					if ( get( position ) != null ) {
						try {
							if ( get( position ) != null ) {
								listener.onLongClick( position, get( position ) );
							}
						} catch ( Exception e ) {
							Log.e( TAG, e.getMessage(), e );
						}
					}
					return
						false;
				} );
			}
		} catch ( Exception e ) {
			Log.e( TAG, e.getMessage(), e );
			e.printStackTrace();
			holder.itemView.setVisibility( View.GONE );
		}
	}
}
