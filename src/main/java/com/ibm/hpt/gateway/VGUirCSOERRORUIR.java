/*
 * Builds the CSOERRORUIR record from five items, four VGJUiCha items and one VGJUiBin4Int item,
 * created in order and finished with setUp(0); its input item list is always empty.
 */
package com.ibm.hpt.gateway;

public class VGUirCSOERRORUIR
	extends com.ibm.vgj.wgs.VGJUiRecord
{
	public com.ibm.vgj.wgs.VGJUiCha PGMERROR;

	public com.ibm.vgj.wgs.VGJUiCha DATEERROR;

	public com.ibm.vgj.wgs.VGJUiCha TIMEERROR;

	public com.ibm.vgj.wgs.VGJUiBin4Int MSGCOUNT;

	public com.ibm.vgj.wgs.VGJUiCha MSGERROR;

	public VGUirCSOERRORUIR(com.ibm.vgj.wgs.VGJApp app)
		throws com.ibm.vgj.wgs.VGJException
	{
		super(
			"CSOERRORUIR",
			app,
			5,
			10077,
			true);

		// The values 0, 50, 65, 73 and 77 given to these items each equal the previous one plus
		// the prior item's length argument (50, 15, 8, 4); 77 + 40 × 250 = 10077, the figure
		// passed to super, so these numbers must be kept consistent when an item changes.
		this.PGMERROR =
			new com.ibm.vgj.wgs.VGJUiCha(
				"PGMERROR",
				app,
				this,
				1,
				1,
				50,
				0,
				0,
				50);

		this.DATEERROR =
			new com.ibm.vgj.wgs.VGJUiCha(
				"DATEERROR",
				app,
				this,
				1,
				1,
				15,
				0,
				50,
				15);

		this.TIMEERROR =
			new com.ibm.vgj.wgs.VGJUiCha(
				"TIMEERROR",
				app,
				this,
				1,
				1,
				8,
				0,
				65,
				8);

		this.MSGCOUNT =
			new com.ibm.vgj.wgs.VGJUiBin4Int(
				"MSGCOUNT",
				app,
				this,
				1,
				1,
				4,
				0,
				73);

		this.MSGERROR =
			new com.ibm.vgj.wgs.VGJUiCha(
				"MSGERROR",
				app,
				this,
				1,
				40,
				250,
				0,
				77,
				250);

		super.setUp(0);
	}

	public void setInitialValues()
		throws com.ibm.vgj.wgs.VGJException
	{
	}

	public java.util.Vector getInputItemList()
	{
		// A new, empty list is returned on each call, so no item of this record is reported as
		// input.
		java.util.Vector list = new java.util.Vector(1);

		return list;
	}

}
