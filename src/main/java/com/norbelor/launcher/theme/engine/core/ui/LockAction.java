/*
 * Reads a named list of ActionElement objects from an XML element, then hands a Handler to the
 * ones whose type is SENDMSG. load fills name and actions and must run before bindHandler, which
 * walks that list.
 */
package com.norbelor.launcher.theme.engine.core.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.ActionContext;
import unnamed.ActionElement;
import unnamed.ActionException;
import unnamed.ActionHelper;
import unnamed.ActionType;

public class LockAction implements Parcelable{
	private String name;
	private ArrayList<ActionElement> actions;

	public void load(ActionContext context,Element e) throws ActionException {
		// A null element is rejected with ActionException before any field changes.
		if(e == null) throw new ActionException("Restraint is null!");
		name = e.getAttribute("name");
		actions = new ArrayList<>();

		// getElementsByTagName matches every descendant with this tag, not only direct children,
		// in document order, and each match is loaded with the same context.
		NodeList list = e.getElementsByTagName("action_element");
		if(list != null) {
			int count = list.getLength();
			for(int i = 0 ; i < count ; ++i) {
				ActionElement action = new ActionElement();
				action.load(context,(Element)list.item(i));
				actions.add(action);
			}
		}
	}
	
	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

	}
	
	public void start(Context pluginContext,boolean active) {
		ActionHelper.perform();
	}
	
	public void stop() {
		ActionHelper.perform();
	}

	public void bindHandler(Handler hander) {
		for(ActionElement action : actions) {
			if(action.getType() == ActionType.SENDMSG) {
				action.bindHandler(hander);
			}
		}
	}
}
