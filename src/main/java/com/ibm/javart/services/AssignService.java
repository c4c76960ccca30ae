/*
 * Converts values arriving from web service calls and debug sessions (boxed or primitive Java
 * values, wrapper beans, Java arrays, SOAP elements and service-side containers) into EGL runtime
 * storage, then assigns them. The central run(Program, Object, Object) dispatcher looks at the
 * runtime types of target and source. It sends each pair to a typed overload, an array filler or a
 * container copier, and each of these ends in Assign.run, SetEmpty.run or a setter on the target.
 * The SOAP overloads walk an element tree recursively. They build a '<'-separated name path that
 * is looked up in toEGLPropertyTypeNameMap, and any content item that got no data is set to null.
 * Overlay containers are reset to a fresh instance of their own class before they are filled.
 */
package com.ibm.javart.services;

import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.DateValue;
import com.ibm.javart.Dictionary;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexItem;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayArray;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayStorage;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Storage;
import com.ibm.javart.StringValue;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.BigNumericArray;
import com.ibm.javart.arrays.BigintArray;
import com.ibm.javart.arrays.BinDecArray;
import com.ibm.javart.arrays.BooleanArray;
import com.ibm.javart.arrays.CharArray;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.arrays.DateArray;
import com.ibm.javart.arrays.DbcharArray;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.FixedArrayArray;
import com.ibm.javart.arrays.FloatArray;
import com.ibm.javart.arrays.HexArray;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.arrays.MbcharArray;
import com.ibm.javart.arrays.MonthIntervalArray;
import com.ibm.javart.arrays.NumericArray;
import com.ibm.javart.arrays.NumericDecArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.arrays.SecondIntervalArray;
import com.ibm.javart.arrays.SmallNumericArray;
import com.ibm.javart.arrays.SmallfloatArray;
import com.ibm.javart.arrays.SmallintArray;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.arrays.TimeArray;
import com.ibm.javart.arrays.TimestampArray;
import com.ibm.javart.arrays.UnicodeArray;
import com.ibm.javart.debug.DebugContainer;
import com.ibm.javart.debug.RuntimeOverlayContainer;
import com.ibm.javart.debug.RuntimeServiceContainer;
import com.ibm.javart.debug.RuntimeServiceOverlayContainer;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.BlobRef;
import com.ibm.javart.ref.ClobRef;
import com.ibm.javart.ref.HexArrayRef;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;

import egl.ui.text.TuiForm;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

@SuppressWarnings("unchecked")
public class AssignService
{
    /**
     * All members are static; the constructor is protected, so only subclasses or same-package
     * code can create an instance.
     */
    protected AssignService(){}
    /**
     * The primitive overloads pass straight to Assign.run; a byte is widened to short first, so
     * (byte)-5 arrives as the short -5.
     */
    public static Object run(Program program, Object item, byte value)
        throws JavartException { return Assign.run(program, item, (short)value); }
    public static Object run(Program program, Object item, boolean value)
        throws JavartException { return Assign.run(program, item, value); }
    public static Object run(Program program, Object item, short value)
        throws JavartException { return Assign.run(program, item, value); }
    public static Object run(Program program, Object item, int value)
        throws JavartException { return Assign.run(program, item, value); }
    public static Object run(Program program, Object item, long value)
        throws JavartException { return Assign.run(program, item, value); }
    public static Object run(Program program, Object item, float value)
        throws JavartException { return Assign.run(program, item, value); }
    public static Object run(Program program, Object item, double value)
        throws JavartException { return Assign.run(program, item, value); }

    /**
     * Runs up to two conversions in order: derivation unwrapping first, then EGL bean extraction
     * on its result. A null class skips its step, and with both classes null the value is returned
     * as given.
     */
    public static Object convertToArray(
    Program program,
    Object value,
    Class derivationJavaClass,  // may be null
    Class eglBeanClass          // may be null
    ) throws JavartException {
        if (derivationJavaClass != null)
            value = derivationToArray(program, value, derivationJavaClass);

        if (eglBeanClass != null)
            value = toEglBeanArray(value, eglBeanClass);

        return value;
    }
    
    /**
     * Normalizes a service result with convertToArray and then goes through the general
     * Object-to-Object run, so the target's runtime type picks the assignment.
     */
    public static Object run(
        Program program,
        Object item,
        Object value,
        Class derivationJavaClass,  // may be null
        Class eglBeanClass          // may be null
    ) throws JavartException {
        return run(program, item, convertToArray(program, value, derivationJavaClass, eglBeanClass));
    }
    
    /**
     * Builds a Java array of type anEglBeanArrayClass element by element, reading the public
     * eglBean field of each wrapper bean and recursing for nested arrays.
     */
    private static Object toEglBeanArray(Object anJaxrpcBeanArray, Class anEglBeanArrayClass) throws JavartException {
        if(anJaxrpcBeanArray == null) {
            return null;
        }

        if(anJaxrpcBeanArray.getClass().isArray()) {

            // Construct an array of EGL beans (which are arrays, if they're really the elements of the multi-dim
            // array)
            int size = Array.getLength(anJaxrpcBeanArray);
            // The component type of the target class sets the new array's element type; for a
            // two-level target it is itself an array class, which the recursive call then uses as
            // its target.
            Class eglBeanArrayElementClass = anEglBeanArrayClass.getComponentType();
            Object eglBeanArray = Array.newInstance(eglBeanArrayElementClass, size);
            
            for(int i = 0; i < size; i++) {
                Object jaxrpcBeanArrayElement = Array.get(anJaxrpcBeanArray, i);
                // Null elements stay null instead of failing on getClass.
                if(jaxrpcBeanArrayElement == null) {
                    Array.set(eglBeanArray, i, null);
                    continue;
                }
                Class jaxrpcBeanArrayElementClass = jaxrpcBeanArrayElement.getClass();
                if(jaxrpcBeanArrayElementClass.isArray()) {
                    // Multi-dimensional array handled recursively, element by element
                    Array.set(eglBeanArray,
                              i,
                              toEglBeanArray(jaxrpcBeanArrayElement, eglBeanArrayElementClass));
                }
                else {
                    // Extract "eglBean" member for each JAXRPC element (bean) and set in corresponding EGL array
                    // element
                    try {
                        // getField finds only public fields, including inherited ones, so a
                        // wrapper without a public eglBean field ends in EGL0100E.
                        Field field = jaxrpcBeanArrayElementClass.getField("eglBean");
                        Array.set(eglBeanArray, i, field.get(jaxrpcBeanArrayElement));
                    } 
                    catch (NoSuchFieldException e) {
                        // Each reflection failure is reported as the same EGL0100E error carrying
                        // the exception text.
                        throw new JavartException("EGL0100E", e.toString());
                    } 
                    catch (IllegalAccessException e) {
                        throw new JavartException("EGL0100E", e.toString());
                    } 
                    catch (IllegalArgumentException e) {
                        throw new JavartException("EGL0100E", e.toString());
                    }
                }
            }
            
            return eglBeanArray;
        }
        
        // Input that is not an array gives null, not an empty array.
        return null;
    }
    
    /**
     * Counts the chained derivation descriptors, following each descriptor's property type to the
     * next. If the passed descriptor's type has a descriptor whose type has none, the loop runs
     * twice and returns 2; a null start returns 0.
     */
    private static int getArrayDepth (PropertyDescriptor derivationDescriptor) throws IntrospectionException {

        int depth = 0;
        for (;derivationDescriptor != null; ++depth) {
            derivationDescriptor = PropertyDescriptorUtil.getDerivationDescriptor(derivationDescriptor.getPropertyType());
        }
        return depth;
    }
    
    /**
     * Walks the same chain as getArrayDepth, keeping the last non-null descriptor, then asks
     * PropertyDescriptorUtil for the innermost component type of that descriptor's property type;
     * a null start returns null.
     */
    private static Class getRootType(PropertyDescriptor derivationDescriptor) throws IntrospectionException {

        PropertyDescriptor returnDescriptor = derivationDescriptor;
        while (returnDescriptor != null) {
            derivationDescriptor = returnDescriptor;
            returnDescriptor = PropertyDescriptorUtil.getDerivationDescriptor(derivationDescriptor.getPropertyType());
        }
        return (derivationDescriptor==null)? null
                                           : PropertyDescriptorUtil.getRootComponentType(derivationDescriptor.getPropertyType());
    }
    
    /**
     * Unwraps a bean that holds its array in a derivation property into a plain Java array shaped
     * for anEglArrayClass, recursing per element when the derivation nests.
     */
    private static Object derivationToArray(
        Program program,
        Object anJaxrpcBean,
        Class anEglArrayClass
    ) throws JavartException {
        
        if(anJaxrpcBean == null) {
            return null;
        }
        
        try {
                        
            // Prepare array from EGL bean (recurse first)
            
            PropertyDescriptor derivationDescriptor = null;
            // A bean class with no derivation descriptor cannot be unwrapped, so it is rejected
            // with EGL1609E.
            derivationDescriptor = PropertyDescriptorUtil.getDerivationDescriptor(anJaxrpcBean.getClass());
            if (derivationDescriptor == null) {
                throw new JavartException("EGL1609E", JavartUtil.errorMessage(program, "EGL1609E", null));
            }

            Object anArray = PropertyDescriptorUtil.get(derivationDescriptor, anJaxrpcBean);

            // A null derivation property gives a null result, not an empty array.
            if (anArray==null) return null;
            
            int len = Array.getLength(anArray);
            // When the requested class differs from the property's own type, the elements are
            // themselves wrapped beans that must be unwrapped one level further down.
            if (anEglArrayClass!=derivationDescriptor.getPropertyType()) {
                // We're casting down in a multi-dim array.
                int arrayDepth=getArrayDepth(derivationDescriptor);
                // Only the first dimension is set; the others stay 0 and are replaced by the
                // recursive results stored in each slot. With depth 2 and length 3,
                // Array.newInstance gives rootType[3][0], whose three rows are then overwritten.
                int[] dims = new int[arrayDepth];
                dims[0]=len;
                Class rootType = getRootType(derivationDescriptor);
                // A chain with no resolvable root type cannot size the target, so it fails with
                // the same EGL1609E.
                if (rootType == null) throw new JavartException("EGL1609E", JavartUtil.errorMessage(program, "EGL1609E", null));
                Object targetArray = Array.newInstance(rootType, dims);
                for (int i=0; i<len; i++) {
                    Array.set(targetArray, i, derivationToArray(program, Array.get(anArray, i), anEglArrayClass.getComponentType()));
                }
                return targetArray;
            }
            // We're at the base (first) level with the EGL array (sans derivation)
            Object toBase = Array.newInstance(anEglArrayClass.getComponentType(), len);
            // At the base level the elements are copied into a new array of the EGL component
            // type; System.arraycopy throws ArrayStoreException if an element does not fit that
            // type.
            System.arraycopy(anArray, 0 , toBase, 0 , len);
            return toBase;
        } 
        catch (IntrospectionException e) {
            throw new JavartException("EGL1609E", JavartUtil.errorMessage(program, "EGL1609E", null));
        }         
        catch (InvocationTargetException e) {
            throw new JavartException("EGL1609E", JavartUtil.errorMessage(program, "EGL1609E", null));
        }     
        catch  (IllegalAccessException e) {
            throw new JavartException("EGL1609E", JavartUtil.errorMessage(program, "EGL1609E", null));
        }
    }

    /**
     * Special assign method for debug services, will take record.value if object is of type
     * HexArrayRef before delegating to run()
     */
    private static void assignForDebug(Program program, Object field, Object other)
        throws JavartException
    {
        if (other instanceof HexArrayRef) other = ((HexArrayRef)other).valueObject();

        run(program, field, other);
    }

    /**
     * Copies a service-side container into a debug container field by field, after settling the
     * field's null status from the status bytes of both sides.
     */
    public static Container run(Program program, DebugContainer field, RuntimeServiceContainer other )
        throws JavartException
    {
        Container debugField = (Container)field;

        if (other != null) {
            if (Assign.assignable(debugField, other)) {
                // When the field's status is not -2, a source status of -1 sets the field to -1
                // and returns without copying contents; any other source status sets the field to
                // 0 and continues to the copy.
                if (debugField.nullStatus() != (byte) -2) {
                    if (other.nullStatus() != (byte) -2) {
                        if (other.nullStatus() == (byte) -1) {
                            debugField.nullStatus((byte) -1);
                            return debugField;
                        }
                        else
                            debugField.nullStatus((byte) 0);
                    }
                    else
                        debugField.nullStatus((byte) 0);
                }
                else if (other.nullStatus() != (byte) -2) {
                    // When the field's status is -2, a source status of -1 empties the field with
                    // SetEmpty and returns; otherwise the status is left as it is and the copy
                    // proceeds.
                    if (other.nullStatus() == (byte) -1) {
                        SetEmpty.run(program, debugField);
                        return debugField;
                    }
                }

                // Contents are paired by index, so other.content(i) is read for every index below
                // the field's size.
                int contentCount = debugField.size();
                for( int i=0; i < contentCount; i++ )
                {

                    // reference elements are only empty storage until assigned a value,
                    // so instantiate them before assigning

                    Object testVal = debugField.content(i);

                    if(testVal instanceof Reference)
                        ((Reference)testVal).createNewValue(program);

                    // The recursive call goes through the general dispatcher, so nested
                    // containers, arrays and values each take their own branch.
                    run(program, testVal, other.content(i));
                }

                // Forms are flagged only after every content has been assigned.
                if(debugField instanceof TuiForm)
                    ((TuiForm)debugField).setUseAssignedValue(true);

                return debugField;
            }

            // A field that Assign.assignable rejects fails with EGL1609E, and nothing is changed.
            String msg = JavartUtil.errorMessage(program, "EGL1609E", null );
            throw new JavartException("EGL1609E", msg);
        }
        else {
            // A null source empties a field whose status is -2 and sets any other field's status
            // to -1.
            if (debugField.nullStatus() == (byte) -2)
                SetEmpty.run(program, debugField);
            else
                debugField.nullStatus((byte) -1);

            return debugField;
        }
    }

    /**
     * Copies a service-side overlay container into a debug overlay container by position over
     * their public fields, after the same null status handling as the plain container variant.
     */
    public static Container run(Program program, RuntimeOverlayContainer debugOverlayField, RuntimeServiceOverlayContainer other)
        throws JavartException
    {
        if(other == null)
        {
            if (debugOverlayField.nullStatus() == (byte) -2)
                SetEmpty.run(program, debugOverlayField);
            else
                debugOverlayField.nullStatus((byte) -1);

            return debugOverlayField;
        }

        if (debugOverlayField.nullStatus() != (byte) -2) {
            if (other.nullStatus() != (byte) -2) {
                if (other.nullStatus() == (byte) -1) {
                    debugOverlayField.nullStatus((byte) -1);
                    return debugOverlayField;
                }
                else
                    debugOverlayField.nullStatus((byte) 0);
            }
            else
                debugOverlayField.nullStatus((byte) 0);
        }
        else if (other.nullStatus() != (byte) -2) {
            if (other.nullStatus() == (byte) -1) {
                SetEmpty.run(program, debugOverlayField);
                return debugOverlayField;
            }
        }

        // Target storage is first flattened into debugOverlayContents, then the storage collected
        // in contents2Remove is taken out, so the remaining list lines up by index with the
        // source's public fields.
        List debugOverlayContents = new ArrayList();
        int numSourcePublicContents= other.publicFieldSize();
        int numTargetPublicContents = debugOverlayField.publicFieldSize();
        List contents2Remove = new ArrayList();

        for(int i=0;i<numTargetPublicContents;i++)
        {
            Storage publicContent = debugOverlayField.publicField(i);
            // Skipping and collecting apply only when the target is not itself a
            // RuntimeServiceOverlayContainer; otherwise every public field is kept.
            if(!(debugOverlayField instanceof RuntimeServiceOverlayContainer)) {
                // non-leaf overlay storage is skipped
                if (publicContent instanceof OverlayStorage && !((OverlayStorage)publicContent).isLeaf())
                    continue;
                // Elements of a dynamic array are recorded for removal, and so is the array itself
                // whenever addElements returns false.
                if (publicContent instanceof DynamicArray)
                    addElements(program, (DynamicArray)publicContent, contents2Remove);
            }

            // An OverlayArray contributes its elements one by one instead of itself.
            if (publicContent instanceof OverlayArray)
              debugOverlayContents.addAll((DynamicArray)publicContent);
            else
              debugOverlayContents.add(publicContent);
        }

        // Removal runs after the whole list is built, so an entry collected from any field is
        // removed wherever it landed in the list.
        removeArrayElements(debugOverlayContents, contents2Remove);

        // The loop is bounded by the source count, so the filtered target list must hold at least
        // that many entries, or List.get throws IndexOutOfBoundsException.
        for(int i=0;i<numSourcePublicContents;i++)
        {
            // Each pair goes through assignForDebug and then the general dispatcher, so every
            // nested field picks its branch by its own runtime type.
            assignForDebug(program, debugOverlayContents.get(i), other.publicField(i));
        }

        return debugOverlayField;
    }

    /**
     * Central dispatcher: picks the assignment from the runtime types of item and value by testing
     * the branches below in order, and fails with EGL1609E when none matches.
     */
    public static Object run(Program program, Object item, Object value)
        throws JavartException
    {
        // A null value becomes Null.NULL for every target type before any dispatch.
        if(value==null)
          return Assign.run(program,item,Null.NULL);

        if(item instanceof Value) {
          // Each value type code is paired with the typed overload it casts to. Codes 1 and 22
          // share the StringValue path, and any unlisted code goes to Assign.run unchanged.
          switch(((Value)item).getValueType()) {
            case 1:
            case 22:
                return run(program, (StringValue)item, value);
            case 2:
                return run(program, (CharValue)item, value);
            case 3:
                return run(program, (MbcharValue)item, value);
            case 5:
                return run(program, (UnicodeValue)item, value);
            case 6:
                return run(program, (HexValue)item, value);
            case 7:
                return run(program, (SmallintValue)item, value);
            case 8:
                return run(program, (IntValue)item, value);
            case 9:
                return run(program, (BigintValue)item, value);
            case 10:
                return run(program, (BinDecValue)item, value);
            case 11:
                return run(program, (FloatValue)item, value);
            case 12:
                return run(program, (SmallfloatValue)item, value);
            case 13:
                return run(program, (SmallNumericValue)item, value);
            case 14:
                return run(program, (NumericValue)item, value);
            case 15:
                return run(program, (BigNumericValue)item, value);
            case 16:
                return run(program, (NumericDecValue)item, value);
            case 17:
                return run(program, (DateValue)item, value);
            case 18:
                return run(program, (TimeValue)item, value);
            case 19:
                return run(program, (TimestampValue)item, value);
            case 23:
                 return run(program, (MonthIntervalValue)item, value);
             case 24:
                 return run(program, (SecondIntervalValue)item, value);
            case 25:
                return run(program, (BooleanValue)item, value);
            default:
                return Assign.run(program, item, value);
          }
        }

        // This pairing is tested first, so it wins over any later overlay or container branch that
        // the same pair would also match.
        if((item instanceof RuntimeOverlayContainer) && (value instanceof RuntimeServiceOverlayContainer))
            return run(program, (RuntimeOverlayContainer)item, (RuntimeServiceOverlayContainer)value);

        // Overlay targets are first overwritten with a freshly constructed instance of their own
        // class, and only then assigned the value.
        if (item instanceof OverlayContainer)
        {
            initializeOverlayContainer(program,item);
            return Assign.run(program, (OverlayContainer)item, value);
        }

        // An overlay value with a non-overlay target goes straight to Assign.run, with no reset.
        if (value instanceof OverlayContainer)
        {
            return Assign.run(program, item, (OverlayContainer)value);
        }
                //the target is of type debugcontainer
        if(value instanceof RuntimeServiceContainer && item instanceof DebugContainer)
          return run(program, (DebugContainer)item, (RuntimeServiceContainer)value);

        // Plain containers, blobs, clobs, dictionaries and array dictionaries each need both sides
        // of the same kind; a mixed pair falls through to the later branches.
        if(item instanceof Container && value instanceof Container)
            return Assign.run(program, (Container)item, (Container)value);
        if(item instanceof BlobRef && value instanceof BlobRef)
          return Assign.run(program, (BlobRef)item, (BlobRef)value);
        if(item instanceof ClobRef && value instanceof ClobRef)
          return Assign.run(program, (ClobRef)item, (ClobRef)value);

        // For two references the referenced values decide the path, not the reference objects
        // themselves.
        if(item instanceof Reference && value instanceof Reference) {

          Object itemValue = ((Reference)item).valueObject();
          Object valueValue = ((Reference)value).valueObject();

          // A source reference that holds no value sets the target to null and returns the target
          // reference itself.
          if(valueValue == null) {
            Assign.run(program, (Reference)item, Null.NULL);
            return item;
          }

          // An empty target gets a new value first, so that array contents have somewhere to be
          // copied.
          if(itemValue == null) {
            ((Reference)item).createNewValue(program);
            itemValue = ((Reference)item).valueObject();
          }

          // Two referenced dynamic arrays are copied through the array path; every other
          // referenced pair goes to Assign.run on the references.
          if(itemValue instanceof DynamicArray && valueValue != null && valueValue instanceof DynamicArray) {
              run(program, (DynamicArray) itemValue, (DynamicArray) valueValue);
              return item;
          }
          return Assign.run(program, item, value);
        }

        // Reference target with a non-reference value: byte arrays fill blobs, strings fill clobs,
        // and anything else is handed to the referenced array.
        if(item instanceof Reference) {
          if(item instanceof BlobRef && value instanceof byte[])
            return run(program, (BlobRef)item, (byte[])value);
          if(item instanceof ClobRef && value instanceof String)
            return run(program, (ClobRef)item, (String)value);
          return run(program, (Reference)item, value);
        }

        // Both DynamicArray branches land in the same private array filler, which turns a
        // DynamicArray source into a Java array first.
        if((item instanceof DynamicArray) && (value instanceof DynamicArray))
          return run(program, (DynamicArray)item, (DynamicArray)value);

        if(item instanceof DynamicArray)
          return run(program, (DynamicArray)item, value);

        if(item instanceof Dictionary && value instanceof Dictionary)
          return Assign.run(program, (Dictionary)item, (Dictionary)value);

        if(item instanceof ArrayDictionary && value instanceof ArrayDictionary)
          return Assign.run(program, (ArrayDictionary)item, (ArrayDictionary)value);

        // Any pairing not matched above is rejected with EGL1609E.
        String msg = JavartUtil.errorMessage( program,  "EGL1609E", null);
        throw new JavartException( "EGL1609E", msg );
    }


  /**
   * Records every element of the array, recursing into nested arrays, and records the array itself
   * only when the returned flag is false. The flag reflects the last element visited, so an array
   * whose last element is a leaf OverlayValue returns true and is not recorded, while an empty
   * array returns false and is.
   */
  private static boolean addElements(Program program, DynamicArray array, List contents2Remove) {
    boolean isLeaf = false;
    int size = array.getSize(program);
    for(int i = 0; i < size; i++) {
      Object element = array.get(i);
      contents2Remove.add(element);
      if(element instanceof DynamicArray)
          isLeaf = addElements(program, (DynamicArray) element, contents2Remove);
      else if(element instanceof OverlayValue)
          isLeaf = ((OverlayValue)element).isLeaf();
    }

    if(!isLeaf)
      contents2Remove.add(array);

    return isLeaf;
  }

  /**
   * For each recorded entry, removes the first equal entry from the target list, matching by
   * equals; recorded entries not in the list are ignored, and each duplicate needs its own
   * recorded entry to be removed.
   */
  private static void removeArrayElements(List targetContents, List contents2Remove) {
      for(int i=0;i<contents2Remove.size();i++) {
          for(int j=0;j<targetContents.size();j++) {
              if(contents2Remove.get(i).equals(targetContents.get(j))) {
                  targetContents.remove(j);
                  break;
              }
          }
      }
  }

  
  /**
   * Turns URI, QName and instances of the class held by wasDurationWrapperSingleton into strings
   * before assignment: a URI gives its ASCII form, the others their toString. Anything else,
   * strings included, comes back as given.
   */
  private static Object convertWAS13(Object value) {
  
	if (value instanceof String) {
		return value;
	}
	if (value instanceof URI) {
		return((URI) value).toASCIIString();
	}
	
	if (value instanceof QName) {
		return value.toString();
	}
	
  	// The wrapper's class may be null, and then the duration check is skipped; the match is on the
  	// exact class, so subclasses are not converted.
  	if (AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getClazz() != null
  			&& AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getClazz().equals(value.getClass())) {
  		return value.toString();
  	}
  	return value;
  }


    /**
     * Assigns a new instance of the item's own class, created through its no-argument constructor,
     * onto the item. Any failure, in reflection or in the assignment, is reported as EGL1611E with
     * the container's name.
     */
    private static void initializeOverlayContainer(Program program,Object item)
        throws JavartException
    {
        try {
            Assign.run(program,(OverlayContainer) item,(OverlayContainer) item.getClass().newInstance());
        } catch( Exception e ) {
            String msg = JavartUtil.errorMessage( program, 
                                                  "EGL1611E",
                                                  new Object[] { ((OverlayContainer)item).name() } );
            throw new JavartException( "EGL1611E", msg );
        }
    }

    //Dynamic types
    public static BigintValue run(Program program, BigintValue item, Object value)
        throws JavartException
    {
        // Typed overloads: null becomes Null.NULL, and other values pass through convertWAS13
        // before Assign.run picks the conversion for the target type.
        if(value==null)
          return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static BooleanValue run(Program program, BooleanValue item, Object value)
        throws JavartException
    {
        if(value==null)
          return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static BigNumericValue run(Program program, BigNumericValue item, Object value)
        throws JavartException
    {
        if(value==null)
          return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static BinDecValue run(Program program, BinDecValue item, Object value)
        throws JavartException
    {
        if(value==null)
          return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static CharValue run(Program program, CharValue item, Object value)
        throws JavartException
    {
        if(value==null)
          return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    /**
     * A null byte array returns null and leaves the reference untouched. Otherwise a new value is
     * created first, the bytes are assigned into the checked value, and the result goes to
     * item.update, whose return value is returned.
     */
    public static BlobRef run(Program program, BlobRef item, byte[] value)
        throws JavartException
    {
        if(value == null)
          return null;

        item.createNewValue(program);

        return item.update(Assign.run(program,item.checkedValue(program), value));
    }

    /**
     * Same sequence as the blob overload, with a String source.
     */
    public static ClobRef run(Program program, ClobRef item, String value)
        throws JavartException
    {
        if(value == null)
          return null;

        item.createNewValue(program);

        return item.update(Assign.run(program, item.checkedValue(program), value));
    }

    public static DateValue run(Program program, DateValue item, Object value)
        throws JavartException
    {
        if(value==null) {
          return Assign.run(program,item,Null.NULL);
        }

        // java.util.Date values, including subclasses such as java.sql.Date, are set into the
        // calendar from DateTimeUtil.getBaseCalendar before assignment; other values go directly
        // to Assign.run without convertWAS13.
        if ( value instanceof java.util.Date )
        {
            Calendar cal = DateTimeUtil.getBaseCalendar();
            cal.setTime((java.util.Date) value);
            return Assign.run(program,item,cal);
        }

        return Assign.run(program,item,value);
    }

    public static FloatValue run(Program program, FloatValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static HexValue run(Program program, HexValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        // A byte array becomes a temporary HexItem of two hex digits per byte: three bytes give
        // len 6 and the type string "X6;", so the assignment sees a hex source of matching length.
        if (value instanceof byte[]) {
            int len = ((byte[]) value).length * 2;
            HexValue tempVal = new HexItem( "tempVal", -2, len, "X" + len + ";");
            tempVal.setValue((byte[])value);
            return Assign.run(program,item,tempVal);
        }

        // Sources other than byte arrays skip convertWAS13.
        return Assign.run(program,item,value);
    }

    public static IntValue run(Program program, IntValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    
    public static MonthIntervalValue run(Program program, MonthIntervalValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        // Support for Duration on WAS 13 
    	if (AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getClazz() != null
    			&& AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getClazz().equals(value.getClass())) {
            // The duration's years and months are combined into one month count, negated when the
            // duration is negative: 2 years and 3 months gives 27, or -27.
            try {
            	long eglMonths = AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getMonths(value);
            	eglMonths += AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getYears(value) * 12L;
            	if(AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getNegative(value))
            		eglMonths *= -1L;
                return Assign.run(program,item,eglMonths);
    		} catch (Exception e) {
    	     // do nothing, fall through and convert to string
    		}  		
    	}
    	else {
    		// Check for string to interval conversion
	       	if (value instanceof String) {    		
	       		// A String is parsed by DurationConversions against the item and stored with
	       		// setValue, without going through Assign.run.
	       		item.setValue(DurationConversions.getMonthIntervalValue(item, (String)value, program));
	       		return item;
	       	}
    	}
        // Reached when the duration getters threw; convertWAS13 then turns the duration object
        // into its toString form for the plain assignment.
        return Assign.run(program,item,convertWAS13(value));
    }

    public static NumericDecValue run(Program program, NumericDecValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static NumericValue run(Program program, NumericValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    
    public static SecondIntervalValue run(Program program, SecondIntervalValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);
        
        // Support for Duration on WAS 13 
    	if (AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getClazz() != null
    			&& AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getClazz().equals(value.getClass())) {
            try {
            	// Days, hours, minutes and seconds are folded into one second count: 1 day, 2
            	// hours, 3 minutes and 4 seconds gives 86400 + 7200 + 180 + 4 = 93784, or -93784
            	// when negative.
            	long eglSeconds = AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getSeconds(value);
            	eglSeconds += AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getMinutes(value) * 60;
            	eglSeconds += AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getHours(value) * 3600;
            	eglSeconds += AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getDays(value) * 86400;
            	if(AppServerJ2EE13ClassWrappers.wasDurationWrapperSingleton.getNegative(value))
            		eglSeconds *= -1L;
                return Assign.run(program,item,eglSeconds);
    		} catch (Exception e) {
    	     // do nothing, fall through and convert to string
    		}  		
    	}
    	else {
    		// Check for string to interval conversion
	       	if (value instanceof String) {
	       	    // The parser returns two longs, which setValue takes as its two arguments.
	       	    long[] d = DurationConversions.getSecondIntervalValue(item, (String)value, program);
	       		item.setValue(d[0], d[1]);
	       		return item;
	       	}
    	}
        
        // Reached for non-String values that are not the duration class, and for durations whose
        // getters threw.
        return Assign.run(program,item,convertWAS13(value));
    }
    
    public static SmallfloatValue run(Program program, SmallfloatValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static SmallintValue run(Program program, SmallintValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static SmallNumericValue run(Program program, SmallNumericValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static StringValue run(Program program, StringValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static TimeValue run(Program program, TimeValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        // Calendars go through eglCalendarTimeConversion before assignment; no source of this
        // overload passes through convertWAS13.
        if (value instanceof Calendar) {            
            Calendar val = (Calendar) ServiceConversions.eglCalendarTimeConversion(value);            
            return Assign.run(program,item,val);
        }

        // Support for apache Time
        if (AppServerJ2EE13ClassWrappers.apacheTimeWrapperSingleton.getClazz() != null
  			&& AppServerJ2EE13ClassWrappers.apacheTimeWrapperSingleton.getClazz().equals(value.getClass())) {
  	      // If the wrapped time class's calendar conversion throws, the value falls through to the
  	      // later checks and finally to the plain assignment.
  	      try {
  	    	Calendar val = AppServerJ2EE13ClassWrappers.apacheTimeWrapperSingleton.getAsCalendar(value);
		    return Assign.run(program,item,val);										
  		} catch (Exception e) {
  	     // do nothing, fall through to the default assignment
  		}
    	}
        
        // Support for WAS Time
        if (AppServerJ2EE13ClassWrappers.wasTimeWrapperSingleton.getClazz() != null
  			&& AppServerJ2EE13ClassWrappers.wasTimeWrapperSingleton.getClazz().equals(value.getClass())) {
        	// Only the time-of-day fields are copied from the source calendar into a new calendar
        	// from DateTimeUtil.getNewCalendar, so the date fields keep whatever that new calendar
        	// starts with.
        	Calendar cal = DateTimeUtil.getNewCalendar();
        	Calendar sourceCal = null;
          try {
    	    sourceCal = AppServerJ2EE13ClassWrappers.wasTimeWrapperSingleton.getAsCalendar(value);
    	    cal.set(Calendar.HOUR_OF_DAY, sourceCal.get(Calendar.HOUR_OF_DAY));
    	    cal.set(Calendar.MINUTE, sourceCal.get(Calendar.MINUTE));
    	    cal.set(Calendar.SECOND, sourceCal.get(Calendar.SECOND));
    	    cal.set(Calendar.MILLISECOND, sourceCal.get(Calendar.MILLISECOND));
		    return Assign.run(program,item,cal);										
		} catch (Exception e) {
	     // do nothing, fall through to the default assignment
		}
		}
        
    
        return Assign.run(program,item,value);
    }

    public static TimestampValue run(Program program, TimestampValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static UnicodeValue run(Program program, UnicodeValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    public static MbcharValue run(Program program, MbcharValue item, Object value)
        throws JavartException
    {
        if(value==null)
            return Assign.run(program,item,Null.NULL);

        return Assign.run(program,item,convertWAS13(value));
    }

    //Reference types

    private static Reference run(Program program, Reference item, Object value)
        throws JavartException
    {
        // Creates the referenced value when it is missing, then hands the source to the array
        // filler; itemArray is set only when the referenced value is a DynamicArray.
        DynamicArray itemArray = null;
        if(item.valueObject()==null) {
            item.createNewValue(program);
        }

        if(item.valueObject() instanceof DynamicArray) itemArray = (DynamicArray)item.valueObject();

        run(program, itemArray, value);

        return item;
    }


    /**
     * Fills a dynamic array from a Java array, choosing the fill by the target's array class. The
     * source must be an array of the matching element type, or the cast throws ClassCastException.
     */
    private static DynamicArray run(Program program, DynamicArray anItem, Object anObject)
    throws JavartException {

        // A DynamicArray source is turned into a Java array by ServiceConversions.toArray first,
        // so the branches below deal only with Java arrays.
        if ((anObject instanceof DynamicArray)) {
            try {
                anObject = ServiceConversions.toArray(program, (DynamicArray)anObject);
            } catch (CloneNotSupportedException e) { /* definitely not */ }
        }
        // Reference and fixed-array targets are resized to the source length and filled element by
        // element through the general dispatcher, which lets nested arrays and records recurse; a
        // source of length 0 resizes them to 0.
        if (anItem instanceof ReferenceArray) {
            ReferenceArray ritem = (ReferenceArray) anItem;
            int size;
            ritem.resize(program, size=Array.getLength(anObject));
            for (int i=0; i<size; ++i) {
                run(program, ritem.get(i), Array.get(anObject, i));
            }
            return anItem;
        }
        
        if (anItem instanceof FixedArrayArray) {
            FixedArrayArray ritem = (FixedArrayArray) anItem;
            int size;
            ritem.resize(program, size=Array.getLength(anObject));
            for (int i=0; i<size; ++i) {
                run(program, ritem.get(i), Array.get(anObject, i));
            }
            return anItem;
        }        
        if(anItem instanceof BigintArray)
        {
        	// Boxed and primitive sources take separate setFromArray overloads, and anything that
        	// is not the boxed form is cast to the primitive array; the same split recurs for
        	// boolean, double, int, float and short arrays.
        	if(anObject instanceof Long[])
        		((BigintArray)anItem).setFromArray(program, (Long [])anObject);
        	else
        		((BigintArray)anItem).setFromArray(program, (long[])anObject);
        }
        else
        if(anItem instanceof BigNumericArray)
        {
        	((BigNumericArray)anItem).setFromArray(program, (BigDecimal[])anObject);
        }
        else
        if(anItem instanceof BinDecArray)
        {
        	((BinDecArray)anItem).setFromArray(program, (BigDecimal[])anObject);
        }
        else
        if(anItem instanceof BooleanArray)
        {
        	if(anObject instanceof Boolean[])
        		((BooleanArray)anItem).setFromArray(program, (Boolean[])anObject);
        	else
        		((BooleanArray)anItem).setFromArray(program, (boolean[])anObject);
        }
        else
        if(anItem instanceof CharArray)
        {
            ((CharArray)anItem).setFromArray(program, (String[])anObject);
        }
        else
        if(anItem instanceof ContainerArray)
        {
            ((ContainerArray)anItem).setFromArray(program, (Container[])anObject);
        }
        else
        if(anItem instanceof DateArray)
        {
            ((DateArray)anItem).setFromArray(program, (Calendar[])anObject);
        }
        else
        if(anItem instanceof DbcharArray)
        {
            ((DbcharArray)anItem).setFromArray(program, (String[])anObject);
        }
        else
        if(anItem instanceof FloatArray)
        {
        	if(anObject instanceof Double[])
        		((FloatArray)anItem).setFromArray(program, (Double[])anObject);
        	else
        		((FloatArray)anItem).setFromArray(program, (double[])anObject);
        }
        else
        if(anItem instanceof HexArray)
        {
            // special case for WAS 5/6: byte or Byte array is undifferentiated between hex(2) array
            // and a hex(2n) item, if the hex array has element length of 2, then the undifferentiated
            // byte arrive here unconverted

            if (anObject instanceof byte[] && ((HexArray) anItem).getElementLength() == 2) {
                // With element length 2, each source byte becomes its own one-byte array: {a, b,
                // c} becomes {{a}, {b}, {c}}, one per hex(2) element.
                byte[][] convertedObject = new byte[((byte[]) anObject).length][0];
                for (int i = 0; i < convertedObject.length; i++) {
                    convertedObject[i] = new byte[] { ((byte[])anObject)[i] };
                }
                anObject = convertedObject;
            }
            else if (anObject instanceof Byte[] && ((HexArray) anItem).getElementLength() == 2) {
                Byte[][] convertedObject = new Byte[((Byte[]) anObject).length][0];
                for (int i = 0; i < convertedObject.length; i++) {
                    convertedObject[i] = new Byte[] { ((Byte[])anObject)[i] };
                }
                anObject = convertedObject;
            }

            ((HexArray)anItem).setFromArray(program, anObject);
        }
        else
        if(anItem instanceof IntArray)
        {
        	if(anObject instanceof Integer[])
        		((IntArray)anItem).setFromArray(program, (Integer[])anObject);
        	else
        		((IntArray)anItem).setFromArray(program, (int[])anObject);
			}
        else
        if(anItem instanceof MbcharArray)
        {
            ((MbcharArray)anItem).setFromArray(program, (String[])anObject);
        }
        else
        if(anItem instanceof MonthIntervalArray)
        {
            // Interval arrays are filled element by element through the typed interval overloads,
            // so each String is parsed by DurationConversions; the source must be a String[].
            MonthIntervalArray ritem = (MonthIntervalArray) anItem;
            int size;
            ritem.resize(program, size=Array.getLength(anObject));
            for (int i=0; i<size; ++i) {
                run(program, ritem.get(i), ((String[])anObject)[i]);
            }
            return anItem;        
        }
        else
        if(anItem instanceof NumericArray)
        {
            ((NumericArray)anItem).setFromArray(program, (BigDecimal[])anObject);
        }
        else
        if(anItem instanceof NumericDecArray)
        {
            ((NumericDecArray)anItem).setFromArray(program, (BigDecimal[])anObject);
        }
        else
        if(anItem instanceof SecondIntervalArray)
        {
            SecondIntervalArray ritem = (SecondIntervalArray) anItem;
            int size;
            ritem.resize(program, size=Array.getLength(anObject));
            for (int i=0; i<size; ++i) {
                run(program, ritem.get(i), ((String[])anObject)[i]);
            }
            return anItem;        
        }
        else
        if(anItem instanceof SmallfloatArray)
        {
	    	if(anObject instanceof Float[])
        		((SmallfloatArray)anItem).setFromArray(program, (Float[])anObject);
        	else
        		((SmallfloatArray)anItem).setFromArray(program, (float[])anObject);
        }
        else
        if(anItem instanceof SmallintArray)
        {
	    	if(anObject instanceof Short[])
        		((SmallintArray)anItem).setFromArray(program, (Short[])anObject);
        	else
        		((SmallintArray)anItem).setFromArray(program, (short[])anObject);
        }
        else
        if(anItem instanceof SmallNumericArray)
        {
            ((SmallNumericArray)anItem).setFromArray(program, (BigDecimal[])anObject);
        }
        else
        if(anItem instanceof StringArray)
        {
            ((StringArray)anItem).setFromArray(program, (String[])anObject);
        }
        else
        if(anItem instanceof TimeArray)
        {
            ((TimeArray)anItem).setFromArray(program, (Calendar[])ServiceConversions.eglCalendarTimeConversion(anObject));

        }
        else
        if(anItem instanceof TimestampArray)
        {
            ((TimestampArray)anItem).setFromArray(program, (Calendar[])ServiceConversions.eglCalendarConversion(anObject));

        }
        else
        if(anItem instanceof UnicodeArray)
        {
            ((UnicodeArray)anItem).setFromArray(program, (String[])anObject);
        }

        // Array classes not listed above are returned unchanged.
        return anItem;
	}

    /**
     * Entry point for SOAP results: references, dynamic arrays, overlay containers and then plain
     * containers are tried in that order, so an overlay always takes the resetting overload before
     * the plain container one.
     */
    public static Object run(Program program, Object objectField, Object soapElement, Map toEGLPropertyTypeNameMap)
    throws JavartException{
    	if(objectField instanceof Reference)
    	   return run(program, (Reference)objectField,soapElement, toEGLPropertyTypeNameMap);
    	if ( objectField instanceof DynamicArray )
   	        return run(program, (DynamicArray)objectField,soapElement, toEGLPropertyTypeNameMap );
   	    if ( objectField instanceof OverlayContainer )
    	    return run(program,(OverlayContainer)objectField,soapElement, toEGLPropertyTypeNameMap);
    	if ( objectField instanceof Container )
    	    return run(program,(Container)objectField,soapElement, toEGLPropertyTypeNameMap);
    	// other items are left unchanged
    	return objectField;
    }
    /**
     * A null element sets the reference to null; otherwise the referenced value is created if
     * missing and filled through the dispatcher above.
     */
    public static Reference run(Program program, Reference refItem,Object soapElement,Map toEGLPropertyTypeNameMap)
    throws JavartException{
        if (soapElement == null)
        Assign.run(program, refItem, Null.NULL);
        else{
            if(refItem.valueObject()==null)
                refItem.createNewValue(program);
            run(program, refItem.valueObject(),soapElement, toEGLPropertyTypeNameMap);
        }
        return refItem;
    }
     /**
     * The array item is a top-level array, the soap element being passed will contain
     * the child elements corresponding to its items.
     */
    public static DynamicArray run(Program program,DynamicArray arrayItem, Object element, Map toEGLPropertyTypeNameMap)
    throws JavartException
    {
        // Here element is a Java array of per-item SOAP data; Array.getLength throws
        // IllegalArgumentException for anything else.
        if (arrayItem instanceof ReferenceArray) {
            ReferenceArray ritem = (ReferenceArray) arrayItem;
            int size = Array.getLength(element);
            ritem.resize(program, size);
            for (int i = 0; i < size; ++i) {
                run(program, ritem.get(i), Array.get(element, i), toEGLPropertyTypeNameMap);
            }
            return arrayItem;
        }
        // Array kinds other than reference arrays and container arrays are returned untouched.
        if (arrayItem instanceof ContainerArray)
            run(program, (ContainerArray) arrayItem, element, toEGLPropertyTypeNameMap);
        return arrayItem;
    }

    public static ContainerArray run(Program program, ContainerArray arrayItem, Object element, Map toEGLPropertyTypeNameMap)
    throws JavartException
    {
        // A null element clears the array with removeAll, unless the array's null status is -2, in
        // which case a NullPointerException is thrown instead.
        if (element == null) {
            if (arrayItem.getNullStatus() == -2)
                throw new NullPointerException();
            arrayItem.removeAll(program);
        }
        else if (element instanceof SOAPElement[]){
            SOAPElement[] soapElements = (SOAPElement[]) element;
            // Resizing happens only on a length mismatch, so existing containers are reused and
            // overwritten in place.
            if (soapElements.length != arrayItem.size())
                arrayItem.resize(program, soapElements.length);
            for (int i = 0; i < soapElements.length; ++i) {
                Container containerItem = (Container) arrayItem.get(i);
                // Overlay entries take the resetting overload; other containers are filled
                // directly.
                if (containerItem instanceof OverlayContainer)
                    run(program,(OverlayContainer)containerItem,soapElements[i],toEGLPropertyTypeNameMap);
                else
                    run(program,containerItem,soapElements[i],toEGLPropertyTypeNameMap);
                // setezeIdx receives a one-based position, so the first element gets 1.
                containerItem.setezeIdx(i+1);
            }
            return arrayItem;
        }
        // Element types other than null and SOAPElement[] leave the array unchanged.
        return arrayItem;
    }
    /**
     * Overlay records must be initialized before attributing values to its sub-items
     */
    public static OverlayContainer run(Program program,OverlayContainer overlayItem, Object soapElement, Map toEGLPropertyTypeNameMap)
    throws JavartException
    {
        initializeOverlayContainer(program, overlayItem);
        // The cast back holds because the container overload returns the object it was given.
        return (OverlayContainer) run(program, (Container) overlayItem, soapElement, toEGLPropertyTypeNameMap);
    }
    public static Container run(Program program, Container containerItem, Object soapElement, Map toEGLPropertyTypeNameMap)
    throws JavartException {
     // Name paths start empty; each nested element adds '<' and its local name, giving keys such
     // as "<order<qty" for the type name map.
     processSOAPElements(program, containerItem, soapElement, toEGLPropertyTypeNameMap, "");
     return containerItem;
	}
    
    /**
     * Uses the soapElement to populate the EGL structure, dispatching on the item type.
     */
    private static void processSOAPElements(Program program, Object item, Object element, Map toEGLPropertyTypeNameMap, String parentNamePath) throws JavartException {
        // Dispatch order is containers, then references, then dynamic arrays (only with a single
        // SOAPElement), then values; any other pairing is ignored.
        if (item instanceof Container) {
    		processSOAPElements(program, (Container) item, element, toEGLPropertyTypeNameMap, parentNamePath);
    		return;
    	}
        if (item instanceof Reference ) {
            processSOAPElements(program, (Reference) item, element, toEGLPropertyTypeNameMap, parentNamePath);
            return;
        }
    	if (item instanceof DynamicArray && element instanceof SOAPElement ) {
    		processSOAPElements(program, (DynamicArray)item, (SOAPElement)element, toEGLPropertyTypeNameMap, parentNamePath);
    		return;
    	}
    	if (item instanceof Value) {
    		processSOAPElements(program, (Value) item, element, toEGLPropertyTypeNameMap, parentNamePath);
    	}
    }

    /**
     * Replace container value with EGL NULL data if the corresponding SOAP element is nill.
     * For other element types, check each non-nilled sub-element and (recursively) assign the
     * container value with the corresponding SOAP data.
     */
    private static void processSOAPElements(Program program, Container item, Object element, Map toEGLPropertyTypeNameMap,String parentNamePath) throws JavartException {
        if (elementIsNil(element))
            Assign.run(program,item,Null.NULL);
        else if(element instanceof SOAPElement)
        {
            SOAPElement soapElement = (SOAPElement)element;
            // The path gets this element's name before attributes and children are handled, so
            // both see it as their parent.
            parentNamePath = parentNamePath + '<' + soapElement.getLocalName();
            processSOAPAttributes(program,item,soapElement, toEGLPropertyTypeNameMap, parentNamePath);
            boolean fixedContainer = item instanceof OverlayContainer;
            // foundItems records every item that received SOAP data, so the pass below can set the
            // rest to null.
            List foundItems = new ArrayList(item.size());
            for(Iterator children = soapElement.getChildElements();children.hasNext();)
            {
                Object next = children.next();
                if(next instanceof SOAPElement)
                {
                    // Children are matched by local name only. Children with no matching item are
                    // skipped, and repeated children with one name are each processed into the
                    // same item.
                    Object nextItem = findCorrespondingItem(item, ((SOAPElement)next).getLocalName());
                    if(nextItem != null)
                    {
                      // In an overlay container a matched array is flattened into its leaf
                      // elements, because the null-out pass checks overlay array elements one by
                      // one and would not find the array itself.
                      if(fixedContainer && nextItem instanceof DynamicArray)
                          addFixedArrayItemsToList((DynamicArray)nextItem, foundItems);
                      else
                          foundItems.add(nextItem);
                      processSOAPElements(program,nextItem,next, toEGLPropertyTypeNameMap, parentNamePath);
                    }
                }
            }
            // Every content item with no matching child is set to null, except overlay values that
            // are not leaves. Overlay arrays are checked element by element, and each of their
            // elements is cast to OverlayValue.
            for(Iterator containerChildren = item.contents();containerChildren.hasNext();)
            {
            	  Object cont = containerChildren.next();
            	  if(cont instanceof OverlayArray) {
            	    for(Iterator a = ((DynamicArray)cont).iterator();a.hasNext();) {
            	      Object o = a.next();
            	      if(!foundItems.contains(o) && ((OverlayValue)o).isLeaf())
            	          Assign.run(program,o,Null.NULL);
            	    }
            	  }
            	  else
                    if(!foundItems.contains(cont) && (!(cont instanceof OverlayValue) || ((OverlayValue)cont).isLeaf()))
                        Assign.run(program,cont,Null.NULL);
            }

            // all assigned values for a container are non-nill
            if (item.nullStatus() != -2) 
                item.nullStatus((byte) 0);         
        }
    }

    /**
     * Adds the non-array elements of a possibly nested dynamic array to list, descending into
     * inner arrays instead of adding them.
     */
    private static void addFixedArrayItemsToList(DynamicArray array, List list) 
    {
      for(int i=0;i<array.size();i++) {
        Object o = array.get(i);
        if(o instanceof DynamicArray)
            addFixedArrayItemsToList((DynamicArray)o,list);
        else
            list.add(o);
      }
    }

    /**
     * A nil element sets the reference to null; otherwise the reference gets a value if it is
     * missing, and that value is filled with the same parent path.
     */
    private static void processSOAPElements(Program program, Reference refItem, Object soapElement, Map toEGLPropertyTypeNameMap, String parentNamePath) throws JavartException {
        if (elementIsNil(soapElement))
            Assign.run(program,refItem,Null.NULL);
        else {
            if(refItem.valueObject()==null)
                refItem.createNewValue(program);
            processSOAPElements(program,refItem.valueObject(),soapElement,toEGLPropertyTypeNameMap,parentNamePath);
        }
    }

    /**
     * For elements corresponding to a top-level dynamic arrays, child-elements indicate the position.
     * If the length of the dynamic array needs to be modify, then dynamic arrays are resized
     */
    private static void processSOAPElements(Program program, DynamicArray anArray, SOAPElement element, Map toEGLPropertyTypeNameMap, String parentNamePath) throws JavartException {
        // The array element's own name joins the path, so its children share one key regardless of
        // position.
        parentNamePath = parentNamePath + '<' + element.getLocalName();
        int newSize = 0;

        // Every child the iterator yields is counted, whatever its node type.
        for(Iterator children = element.getChildElements();children.hasNext();newSize++)
            children.next();

        if(newSize != anArray.size())
        {
            // if this is a fixed array, then element count can not exceed the
            // array size, and a smaller count is set to empty storage
      
            // Fixed array is the one of type OverlayArray
            boolean fixedLength = anArray instanceof OverlayArray || (anArray.size() != 0 && anArray.size() == anArray.getMaxSize() && anArray.get(0) instanceof OverlayValue);
            if(fixedLength)
            {
                // A fixed array of size 5 with 6 children throws
                // ArrayIndexOutOfBoundsException(5); with 3 children it stays at 5, and the last
                // two elements are emptied below.
                if(newSize > anArray.size())
                    throw new ArrayIndexOutOfBoundsException(anArray.size());
            }
            else
                anArray.resize(program, newSize);
        }

        Iterator children = element.getChildElements();
        int i=0;
        // Children are paired with array positions in order, starting at index 0.
        while(children.hasNext())
          processSOAPElements( program, anArray.get(i++), children.next(), toEGLPropertyTypeNameMap, parentNamePath);

        // in a fixed array, any elements beyond the count of the SOAP elements must be
        // set to empty storage 
        for(int j = newSize; j < anArray.size(); j++)
             SetEmpty.run(program, anArray.get(j));
    }

    /**
     * For any elements that correspond to a value object (Storage), resolve a valid String
     * object (shifting back any forced Byte values).
     */
    private static void processSOAPElements(Program program, Value item, Object element, Map toEGLPropertyTypeNameMap, String parentNamePath) throws JavartException {
        // A nil element sets the value to null; otherwise the element text is converted by
        // convertSOAPValue and assigned through the general dispatcher, so the typed overloads
        // still apply.
        if (elementIsNil(element))
            Assign.run(program,item,Null.NULL);
        else if(element instanceof SOAPElement) {
            SOAPElement soapElement = (SOAPElement)element;
            run(program, item, convertSOAPValue(program,
                                                item,
                                                soapElement.getValue(),
                                                parentNamePath + '<' + soapElement.getLocalName(),
                                                toEGLPropertyTypeNameMap));
        }
    }
    /**
     * Assigns the unprefixed attributes of the element to the matching container items.
     */
    private static void processSOAPAttributes(Program program, Container item, SOAPElement element, Map toEGLPropertyTypeNameMap, String parentNamePath) throws JavartException {
        for(Iterator attributes = element.getAllAttributes();attributes.hasNext();)
        {
            Name name = (Name)attributes.next();
            // Only attributes without a prefix are considered, so prefixed attributes such as
            // xsi:nil never reach the container items.
            if(name.getPrefix() == null || name.getPrefix().length() == 0)
            {
                // Attributes are matched to items the same way as child elements and use the same
                // path scheme, so an attribute and a child element with one name produce the same
                // map key.
                Object attribute = findCorrespondingItem(item, name.getLocalName());
                if(attribute != null)
                   run(program,
                       attribute,
                       convertSOAPValue(program,
                                        attribute,
                                        element.getAttributeValue(name),
                                        parentNamePath + "<" + name.getLocalName(),
                                        toEGLPropertyTypeNameMap));
            }
        }
    }

    /**
     * Converts the element text according to the target's value type code; items that are not
     * Values, and codes not listed, get the text unchanged.
     */
    private static Object convertSOAPValue(Program program, Object item, String val, String path, Map toEGLPropertyTypeNameMap) {
    	  
    	  if (item instanceof Value) {
    		  switch (((Value)item).getValueType()) {
    		    // Code 6 keeps the text only when the type name map records "hexBinary" for this
    		    // path; otherwise the text is Base64-decoded to bytes, which the HexValue overload
    		    // wraps into a HexItem.
    		    case 6:
    		      if("hexBinary".equals(toEGLPropertyTypeNameMap.get(path)))
    		          return val;
    		      return com.ibm.ws.webservices.engine.encoding.Base64.decode(val);
		        // Codes 17, 18 and 19 go through SimpleDeserializer's date, time and date-time
		        // parsers, whose calendars the typed overloads accept; code 20 is Base64-decoded
		        // and code 25 is parsed as a boolean.
		        case 17:
		          return SimpleDeserializer.parseDateToCalendar(val);
		        case 18:
		          return SimpleDeserializer.parseTimeToCalendar(val);
		        case 19:
		          return SimpleDeserializer.parseDateTimeToCalendar(val);
		        case 20:
		          return com.ibm.ws.webservices.engine.encoding.Base64.decode(val);
		        case 25:
		          return SimpleDeserializer.parseBoolean(val);
		        default:;
		      }
    	  }
    	  return val;
	    }
    	  
    

    /**
     * Null counts as nil. A SOAPElement is nil when its attribute read under the literal name
     * "xsi:nil" is "1", or "true" or "yes" in any case, so "TRUE" is nil while "0" or an absent
     * attribute is not.
     */
    private static boolean elementIsNil(Object element) {
        if(element == null)
          return true;
        else if(element instanceof SOAPElement) {
          String nill = ((SOAPElement)element).getAttribute("xsi:nil");
          if("1".equals(nill) || "true".equalsIgnoreCase(nill) || "yes".equalsIgnoreCase(nill))
            return true;
        }
        return false;
    }

    /**
     * Returns the EGL item with the name provided by reflection.
     * @param main EGL container containing the desired top-level item.
     * @param name EGL item name
     */
    private static Object findCorrespondingItem(Container main, String name)
    {
        // Null or empty names match nothing.
        if(name == null || name.length() == 0)
            return null;

    	// A public field with the exact name is tried first through reflection. Any lookup failure
    	// is ignored, and the contents are then scanned by storage name, returning the first
    	// match.
    	try {
			Field f = main.getClass().getField(name);
			return f.get(main);
   	      } catch (NoSuchFieldException e) {
   	     } catch (IllegalArgumentException e) {
   	     } catch (IllegalAccessException e) {
   	     }
   	     
        int i=0;
        for(;i<main.size();i++)
        {
            Storage next = main.content(i);
            if(next != null && name.equals(next.name()))
                return next;
        }
        return null;
    }
}
