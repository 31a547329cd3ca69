/*
 * Passes owner, caption, message and image straight to the PorDialog constructor, with its boolean
 * argument fixed to false.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;

import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.ImageIcon;

public class InformacijaSaSlikomDialog
    extends PorDialog {
  private static final long serialVersionUID = 6531316433950829825L;
  public static Application aplikacija = null;

  public InformacijaSaSlikomDialog(Frame owner,  String aCaption, String aPoruka, ImageIcon aImage) throws
      HeadlessException {
    super(owner, false,  aCaption,aPoruka,aImage);
  }
}
