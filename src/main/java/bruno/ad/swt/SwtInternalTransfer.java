/*
 * Defines a singleton SWT Transfer type identified by a name registered with SWT when the class
 * loads. It carries no payload: javaToNative does nothing and nativeToJava returns null, so the
 * type itself is all it conveys.
 */
package bruno.ad.swt;

import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

public class SwtInternalTransfer extends Transfer {

	/**
	 * Built once through the private constructor; getInstance always hands out this object.
	 */
	static SwtInternalTransfer singleton = new SwtInternalTransfer();
	private final static String TYPE_NAME = "ascii-diagram internal";

	private SwtInternalTransfer() {
	}

	/**
	 * Registers the type name with SWT once, when the class loads. getTypeIds returns this id next
	 * to TYPE_NAME in getTypeNames.
	 */
	private final static int TYPE_ID = registerType(TYPE_NAME);

	public static SwtInternalTransfer getInstance() {
		return singleton;
	}

	static class SwtInternalTransferType extends TransferData {
	}

	static TransferData[] types = { new SwtInternalTransferType() };

	public TransferData[] getSupportedTypes() {
		return types;
	}

	/**
	 * Matches by identity against the single element of types, so only that exact TransferData
	 * object counts as supported.
	 */
	public boolean isSupportedType(TransferData transferData) {
		if (transferData == types[0]) {
			return true;
		}

		return false;
	}

	protected String[] getTypeNames() {
		return new String[] {TYPE_NAME};
	}

	protected int[] getTypeIds() {
		return new int[] {TYPE_ID};
	}

	public void javaToNative(Object object, TransferData transferData) {

	}

	public Object nativeToJava(TransferData transferData) {
		return null;

	}

}
