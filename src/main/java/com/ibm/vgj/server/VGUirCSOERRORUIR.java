package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJUiBin4Int;
import com.ibm.vgj.wgs.VGJUiCha;
import com.ibm.vgj.wgs.VGJUiRecord;

import java.util.Vector;

public class VGUirCSOERRORUIR
    extends 	VGJUiRecord
{
    public final static String COPYRIGHT = "(C) Copyright Example Corp. 2000";
    public final static String VERSION   = "4.5";
    //
    // Declarations of UI Record Data Variables and Items
    //
    public VGJUiCha PGMNAME;
    public VGJUiCha ERRDATE;
    public VGJUiCha ERRTIME;
    public VGJUiBin4Int MSGCOUNT;
    public VGJUiCha ERRMSG;
    //
    // Construct UI Record
    //
public VGUirCSOERRORUIR(VGJApp app)
throws VGJException
{
    //
    // Construct superclass UI Record
    //
    super("CSOERRORUIR", app, 5, 10077, true);
    //
    // Construct UI items
    //
    PGMNAME = new VGJUiCha("PGMNAME", app , this , 1, 1, 50, 0, 0, 50);
    // Each item starts where the previous one ends: 0+50=50, 50+15=65, 65+8=73, 73+4=77.
    ERRDATE = new VGJUiCha("ERRDATE", app , this , 1, 1, 15, 0, 50, 15);
    ERRTIME = new VGJUiCha("ERRTIME", app , this , 1, 1, 8, 0, 65, 8);
    MSGCOUNT = new VGJUiBin4Int("MSGCOUNT", app , this , 1, 1, 4, 0, 73);
    ERRMSG = new VGJUiCha("ERRMSG", app , this , 1, 40, 250, 0, 77, 250);
    setUp(0);
}

public int getHashCode() { return 1671; }

public Vector getInputItemList()
{
    // No items are listed as input.
    Vector vec = new Vector(1);
    return vec;
}

public void setInitialValues()
    throws VGJException
{
    //
    // Initialization Activities for all UI Items defined in the UI Record 
    //
    // Note that all items on the screen which have no initial values are not 
    // referenced in this method
    //
}
}
