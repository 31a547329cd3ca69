/*
 * Each action receives the component that triggered it, so an implementation can relate the action
 * to that control.
 */
package com.pellevex.basetools.ui;

import java.awt.Component;

/**
 * What the button actions of an input frame call on it: save, delete and print (plain or with a
 * button name and a report name).
 */
public interface IUnosFrame {

	public void savePressed(Component aControl);

	public void deletePressed(Component aControl);

	public void printPressed(Component aControl);

	public void printPressed(Component aControl, String aName, String aReport);
}
