/*
 * Builds and parses the called-program packet exchanged with the host: a packet header, an AIB
 * block (aibid, aibrsnm2, program type, CICS region), a DL/I block with function, PCB name, return
 * and reason codes, and on output the PCB names. The constructor picks the packet type from the
 * CICS and DL/I flags. storeInBuffer writes the parts in fixed order and sets the length last.
 * loadFromBuffer replaces the AIB block with a freshly read one, which handleErrors then inspects
 * to raise a DL/I exception for the error range of return codes.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.HexItem;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

public class CalledProgramPacket extends HostPacket {
	
	// DFSAIB types
	protected class DliHeader {
		
		/**
		 * Field order here is the wire order used by both storeInBuffer and loadFromBuffer: a
		 * 4-character function, an 8-character PCB name, then the return and reason integers.
		 */
		private CharValue aerFunction;
		private CharValue pcb;
		private IntValue aibretrn;
		private IntValue aibreasn;
		
		protected DliHeader() {
			aerFunction = new CharItem("aerFunction", 0, 4, true, "C4;");
			pcb = new CharItem("pcb", 0, 8, true, "C8;");
			aibretrn = new IntItem("aibretrn", 0, "I;");
			aibreasn = new IntItem("aibreasn", 0, "I;");
		}
		
		private void storeInBuffer(ByteStorage bs, Program program)
		throws JavartException {
			aerFunction.storeInBuffer(bs);
			pcb.storeInBuffer(bs);
			aibretrn.storeInBuffer(bs);
			aibreasn.storeInBuffer(bs);
		}
		
		private void loadFromBuffer(ByteStorage bs, Program program)
		throws JavartException {
			aerFunction.loadFromBuffer(bs, program);
			pcb.loadFromBuffer(bs, program);
			aibretrn.loadFromBuffer(bs, program);
			aibreasn.loadFromBuffer(bs, program);
		}		
	
		protected String getAerFunction() {
			return (aerFunction == null)?"unknown":aerFunction.getValueAsString().trim();
		}
		
		protected int getAibretrn() {
			return (aibretrn == null)?-1:aibretrn.getValue();
		}
		
		protected int getAibreasn() {
			return (aibreasn == null)?-1:aibreasn.getValue();
		}
		
		protected String getPcbName() {
			return (pcb == null)?"unknown":pcb.getValueAsString().trim();
		}

	}
	// end of DFSAIB class

	protected class CalledProgramHeader {
		
		/**
		 * Kept as a plain string rather than a field item; it becomes an 8-character field only
		 * while being stored or read.
		 */
		String aibid;
		private DliHeader dliHeader;
		private CharValue aibrsnm2;
		private HexValue programType;
		private CharValue cicsRegion;
		
		protected CalledProgramHeader() {
			aibid = Constants.DEFAULT_AIBID;
			aibrsnm2 = new CharItem("aibrsnm2", 0, 8, true, "C8;");
			programType = new HexItem("programType", 0, 2, "X2;");
			cicsRegion = new CharItem("cicsRegion", 0, 8, true, "C8;");
			
			// DFS Application I/O Block
			dliHeader = new DliHeader();
		}
		
		private void storeInBuffer(ByteStorage bs, Program program)
		throws JavartException {
			// The aibid string is written as an 8-character field
			CharValue aibid = new CharItem("aibid", 0, 8, true, "C8;");
			Assign.run(program, aibid, this.aibid);
			aibid.storeInBuffer(bs);
			aibrsnm2.storeInBuffer(bs);
			programType.storeInBuffer(bs);
			cicsRegion.storeInBuffer(bs);
			// The DL/I block is written after the CICS region, matching the order loadFromBuffer
			// reads it back.
			dliHeader.storeInBuffer(bs, program);
		}
		
		private void loadFromBuffer(ByteStorage bs, Program program) 
		throws JavartException {
			// The aibid is read as an 8-character field and kept as a string
			CharValue aibid = new CharItem("aibid", 0, 8, true, "C8;");
			aibid.loadFromBuffer(bs, program);
			this.aibid = aibid.getValueAsString();
			aibrsnm2.loadFromBuffer(bs, program);
			programType.loadFromBuffer(bs, program);
			cicsRegion.loadFromBuffer(bs, program);
			dliHeader.loadFromBuffer(bs, program);
		}
	}
	
	private PsbPcbNames psbPcbNames;
	private PsbRecordPacket psbRecordPacket;
	
	protected CalledProgramHeader calledProgramHeader;
	
	public CalledProgramPacket() {
		this(false, false, null, null);
	}
	
	public CalledProgramPacket(boolean cics, boolean hasDLI,
	                    PsbPcbNames psbPcbNames, PsbRecordPacket psbRecordPacket) {
		// CICS takes precedence over DL/I: cics=true gives PROXY_PKT_CICS_CALLED_PROGRAM (9)
		// whatever hasDLI is; otherwise hasDLI=true gives 2 and false gives 11, which is what the
		// no-argument constructor yields.
		super(cics? Constants.PROXY_PKT_CICS_CALLED_PROGRAM :
			hasDLI? Constants.PROXY_PKT_CALLED_PROGRAM : Constants.PROXY_PKT_CALLED_PROGRAM_NO_DLI);
		this.calledProgramHeader = new CalledProgramHeader();
		this.psbPcbNames = psbPcbNames;
		this.psbRecordPacket = psbRecordPacket;
	}

	public void loadFromBuffer(ByteStorage bs, ConversionAttributeSet attrs, Program program)
	throws JavartException {
		// A new header is created before reading, so values from an earlier store or load do not
		// carry into the parsed result; PCB names are not read back.
		calledProgramHeader = new CalledProgramHeader();
		calledProgramHeader.loadFromBuffer(bs, program);		
	}
	
	public byte[] storeInBuffer(ByteStorage bs, Program program)
	throws JavartException {
		header.storeInBuffer(bs, program);
		calledProgramHeader.storeInBuffer(bs, program);
		// Goes through psbPcbNames(program) so that an empty name set is written when none was
		// supplied.
		psbPcbNames(program).pcbNames.storeInBuffer(bs, program);
		// Called last, once both the header and the body are in the buffer.
		header.setLen( bs, program );
		return bs.getBytesCopy();
	}

	public void setProgramType(byte programType, Program program) throws JavartException {
		// Two-byte value with the given type in the first byte and zero in the second; for example
		// programType 3 becomes bytes 03 00.
		byte[] data = new byte[2];
		data[0] = programType;
		Assign.run(program, calledProgramHeader.programType, data);
	}
	
	// Lazily creates an empty set of PSB/PCB names when none was supplied
	public PsbPcbNames psbPcbNames(Program program) throws JavartException {
		if (this.psbPcbNames == null) {
			this.psbPcbNames = new PsbPcbNames("", program);
		}
		return this.psbPcbNames;
	}
	
	public PsbRecordPacket getPsbRecordPacket() {
		return psbRecordPacket;
	}
	

	void handleErrors(ConversionAttributeSet attrs, Proxy proxy, Program program)
	throws JavartException {
		// Raises EGL2107E only for return codes strictly between 256 (0x100) and 2304 (0x900); for
		// example 260 appears as hex 104 in the message, while 0, 256 or 2304 raise nothing. The
		// message also carries the function, the reason code in hex, the current DL/I status code
		// and the job ID.
		if ( this.calledProgramHeader.dliHeader.aibretrn.getValue() > 256 &&
			 this.calledProgramHeader.dliHeader.aibretrn.getValue() < 2304) {
			Utils.throwDLIException(program, "EGL2107E",
				new String[] {calledProgramHeader.dliHeader.getAerFunction(),
				Integer.toHexString(calledProgramHeader.dliHeader.getAibretrn()),
				Integer.toHexString(calledProgramHeader.dliHeader.getAibreasn()),
				program.egl__io__dli__DLIVar.statusCode.getValueAsString(),
				getJobID(proxy)},
				program.egl__io__dli__DLIVar.statusCode.getValueAsString(),
				calledProgramHeader.dliHeader.getPcbName());
		}
	}
	
	
}
