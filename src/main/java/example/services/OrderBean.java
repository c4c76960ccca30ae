package example.services;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The Java bean of the record example.Order on the wire of the JAX-RPC endpoint
 * {@link OrderServiceWrapper}, written as generated code is for a record a web service passes
 * (Axis 1.4 serializes it as the complex type Order of example/services/OrderService.wsdl).
 */
public class OrderBean implements Serializable {
	private static final long serialVersionUID = 70L;

	private String customer;

	/**
	 * Defaults to 0, which the service refuses with ORDER01E. A null customer or total is sent as
	 * "" or zero by OrderServiceWrapper.price.
	 */
	private int quantity;

	private BigDecimal total;

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}
