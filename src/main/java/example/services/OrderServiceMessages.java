package example.services;

import java.util.Properties;

import com.ibm.javart.Container;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.json.ValueNode;
import com.ibm.javart.resources.Program;
import com.ibm.javart.services.EGLToJSONConverter;
import com.ibm.javart.services.JSONToEGLConverter;
import com.ibm.javart.util.JavartRecordHelper;

import example.Order;

/**
 * The records of the SOAP messages of the example service (the wrapper elements of
 * example/services/OrderService.wsdl), written as generated code is for a JAX-WS service: the
 * request and response "beans" of the client proxy {@link OrderService_wsProxy} and of the
 * endpoint {@link OrderServiceJaxws}. Each has a helper that gives its element's name and
 * namespace to the XML converters.
 */
public class OrderServiceMessages {

	/**
	 * Same value as OrderServiceWrapper.NAMESPACE, so both SOAP endpoints raise fault codes in one
	 * namespace.
	 */
	public static final String NAMESPACE = "http://services.example";

	private OrderServiceMessages() {
	}

	/** The helper of a message record: the name and namespace of its element. */
	public static class Helper extends JavartRecordHelper {
		private static final long serialVersionUID = 70L;

		private final String element;

		public Helper(String element) {
			this.element = element;
		}

		/**
		 * The XML converters name and match the record's element by these two properties.
		 */
		public Properties XMLProperties() {
			Properties properties = new Properties();
			properties.setProperty("name", element);
			properties.setProperty("namespace", NAMESPACE);
			return properties;
		}

		/**
		 * JSON conversion runs in the program that owns the record.
		 */
		public ValueNode toJSON(Container source) throws JavartException {
			return EGLToJSONConverter.convertToJson(source.program(), source);
		}

		public void fromJSON(ValueNode node, Container targetRecord) throws JavartException {
			JSONToEGLConverter.convertToEgl(targetRecord.program(), targetRecord, node);
		}
	}

	/** The request of quote: quantity. */
	public static class Quote extends Container {
		private static final long serialVersionUID = 70L;

		public IntValue quantity;

		public Quote(String name, Container parent, Program program) throws JavartException {
			super(name, parent);
			signature("Texample/services/OrderServiceMessages$Quote;");
			// The element name must be the operation name. The response records use the operation
			// name plus "Response", as registered in OrderService_wsProxy.
			ezeHelper = new Helper("quote");
			quantity = new IntItem("quantity", -2, "I;");
			add(quantity);
			// Called last, after every field has been added.
			initialize(program);
		}
	}

	/** The response of quote: quoteReturn. */
	public static class QuoteResponse extends Container {
		private static final long serialVersionUID = 70L;

		public NumericDecValue quoteReturn;

		public QuoteResponse(String name, Container parent, Program program) throws JavartException {
			super(name, parent);
			signature("Texample/services/OrderServiceMessages$QuoteResponse;");
			ezeHelper = new Helper("quoteResponse");
			// Same decimal(9,2) as the RETURN parameter of quote in OrderService_Impl, so copying
			// between them keeps both decimals.
			quoteReturn = new NumericDecItem("quoteReturn", -2, 9, 2, (byte) 8, "d9:2;");
			add(quoteReturn);
			initialize(program);
		}
	}

	/** The request of price: order. */
	public static class Price extends Container {
		private static final long serialVersionUID = 70L;

		public Order order;

		public Price(String name, Container parent, Program program) throws JavartException {
			super(name, parent);
			signature("Texample/services/OrderServiceMessages$Price;");
			ezeHelper = new Helper("price");
			// The Order record takes this record as its parent.
			order = new Order("order", this, program);
			add(order);
			initialize(program);
		}
	}

	/** The response of price: priceReturn. */
	public static class PriceResponse extends Container {
		private static final long serialVersionUID = 70L;

		public Order priceReturn;

		public PriceResponse(String name, Container parent, Program program) throws JavartException {
			super(name, parent);
			signature("Texample/services/OrderServiceMessages$PriceResponse;");
			ezeHelper = new Helper("priceResponse");
			priceReturn = new Order("priceReturn", this, program);
			add(priceReturn);
			initialize(program);
		}
	}
}
