package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.base.FileReaderBaseBeanInfo;
import com.zalnono.openviz2.fw.base.FileReaderBaseCustomizer;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ReadVolumeBeanInfo extends SimpleBeanInfo {

    //---------------------------------------------------------------
    // Attributes
    //---------------------------------------------------------------

    private final static String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The class of the bean that this object provides information about.
     */
    private final static Class beanClass = 
	ReadVolume.class;

    /**
     * Objects that provide bean information about the super classes of the bean.
     */
    private final static BeanInfo[] additionalBeanInfos = new BeanInfo[] {
	new FileReaderBaseBeanInfo() 
	};

			  //--------------------------------------------------------------------------
			  // Public methods
			  //--------------------------------------------------------------------------

			  /**
			   * @return bean descriptor
			   */
			  public BeanDescriptor getBeanDescriptor() {
			      // Design-time editing of the bean goes through FileReaderBaseCustomizer.
			      BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass, FileReaderBaseCustomizer.class);
			      beanDescriptor.setDisplayName("ReadVolume");
			      return beanDescriptor;
			  }

			  /**
            * @return property descriptors
            */
           public PropertyDescriptor[] getPropertyDescriptors() {
               try {
                   // "filename" must match a getter/setter pair on ReadVolume. Otherwise
                   // IntrospectionException is thrown and is turned into an Error below.
                   PropertyDescriptor filename = new PropertyDescriptor("filename", beanClass);
                   // The editor limits the file chooser to ReadVolume.WILDCARD.
                   filename.setPropertyEditorClass(ReadVolumeFilenameEditor.class);
                   return new PropertyDescriptor[] { filename };
               }
               catch (IntrospectionException e) {
                   /*
                    * This should not happen. If it does, it is because the
                    * property descriptor does not match a property.
                    */
                   System.err.println("BeanInfo property mismatch for " + beanClass.getName());
                   throw new Error(e.toString());
               }
           }
         
		   /**
		   * @return additional bean infos
		   */
		  public BeanInfo[] getAdditionalBeanInfo() {
		      // The properties inherited from FileReaderBase are described by
		      // FileReaderBaseBeanInfo. The same static array is returned on every call.
		      return additionalBeanInfos;
		  }
              
              /**
             * @return bean icon
             * @param iconKind icon kind
             */
            public Image getIcon(int iconKind) {
                switch (iconKind) {
                // loadImage resolves the name as a resource relative to this class. Any other icon
                // kind falls through to null, meaning no icon.
                case BeanInfo.ICON_COLOR_16x16: return loadImage("ReadVolumeColor16x16.gif");
                case BeanInfo.ICON_COLOR_32x32: return loadImage("ReadVolumeColor32x32.gif");
                case BeanInfo.ICON_MONO_16x16: return loadImage("ReadVolumeMono16x16.gif");
                case BeanInfo.ICON_MONO_32x32: return loadImage("ReadVolumeMono32x32.gif");
                default: return null;
                }
            } 
          }
