package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
*   Enumeration for currency style properties
*/
public class CurrencyStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	/**
	 * Not used anywhere in this class.
	 */
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	static Class enumClass;
	static Class editorClass;

	// The property editor is registered before the constants are created.
	static { 
		// Both static fields start null, so the lookups run exactly once, while this enum
		// initializes.
		if (enumClass == null) { 
			enumClass = loadClass("com.zalnono.openviz2.axis.CurrencyStylePropertyEnum");
		}
		if (editorClass == null) { 
			editorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
		}
		// Maps this enum type to EnumEditor so JavaBeans tools present its constants through that
		// editor.
		PropertyEditorManager.registerEditor(enumClass, editorClass);
	};
				

			/**
			*    Selects all currency style properties for reset methods
			*/				
			public static final CurrencyStylePropertyEnum ALL= new CurrencyStylePropertyEnum("ALL", 1);
		
			
			/**
			*    Selects Enabled property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum ENABLED= new CurrencyStylePropertyEnum("ENABLED", 2);
		
			
			/**
			*    Selects LabelDecimalPlaces property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_DECIMAL_PLACES= new CurrencyStylePropertyEnum("LABEL_DECIMAL_PLACES", 3);
		
			
			/**
			*    Selects LabelPower property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_POWER= new CurrencyStylePropertyEnum("LABEL_POWER", 4);
		
			
			/**
			*    Selects LabelCurrencySymbol property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_CURRENCY_SYMBOL= new CurrencyStylePropertyEnum("LABEL_CURRENCY_SYMBOL", 5);
		
			
			/**
			*    Selects LabelDecimalPoint property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_DECIMAL_POINT= new CurrencyStylePropertyEnum("LABEL_DECIMAL_POINT", 6);
		
			
			/**
			*    Selects LabelNegativeSign property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_NEGATIVE_SIGN= new CurrencyStylePropertyEnum("LABEL_NEGATIVE_SIGN", 7);

		
			/**
			*    Selects LabelGroupingSize property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_GROUPING_SIZE= new CurrencyStylePropertyEnum("LABEL_GROUPING_SIZE", 8);
		
			
			/**
			*    Selects LabelGroupingSpacer property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_GROUPING_SPACER= new CurrencyStylePropertyEnum("LABEL_GROUPING_SPACER", 9);

						
			/**
			*    Selects LabelLeadingZero property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_LEADING_ZERO= new CurrencyStylePropertyEnum("LABEL_LEADING_ZERO", 10);

						
			/**
			*    Selects LabelPositiveFormat property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_POSITIVE_FORMAT= new CurrencyStylePropertyEnum("LABEL_POSITIVE_FORMAT", 11);

						
			/**
			*    Selects LabelNegativeFormat property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_NEGATIVE_FORMAT= new CurrencyStylePropertyEnum("LABEL_NEGATIVE_FORMAT", 12);

						
			/**
			*    Selects LabelScaleFactor property for reset methods
			*/				
			public static final CurrencyStylePropertyEnum LABEL_SCALE_FACTOR= new CurrencyStylePropertyEnum("LABEL_SCALE_FACTOR", 13);

									
	
	/**
	 * The constants pass the codes 1 for ALL through 13 for LABEL_SCALE_FACTOR, one per constant
	 * in declaration order. Being private, these constants are the only instances.
	 */
	private CurrencyStylePropertyEnum(String name, int value) {
		super(name, value);
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError. As an unchecked Error it can leave the
	 * static initializer and makes initialization of this enum fail.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
