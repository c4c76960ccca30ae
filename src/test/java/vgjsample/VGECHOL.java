package vgjsample;

import com.ibm.vgj.server.VGJServerRunUnit;

/**
 * VGECHO under another name, whose linkage is in the linkage table vgjsample/vgecho.lkg.
 */
public class VGECHOL extends VGECHO {

	public VGECHOL(VGJServerRunUnit ru) {
		// Only the name differs, so the linkage is looked up under VGECHOL.
		super(ru, "VGECHOL");
	}
}
