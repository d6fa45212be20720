/*
 * Feeds invoices read from JAXB into SalesSummary and checks the item, tender and tax totals it
 * builds. The helpers write one line item, then one invoice with a single CASH tender and a single
 * ST tax, then wrap the invoices in the root element and unmarshal them. Later tests build
 * ItemNode objects by hand to check how lines merge, how zero lines are removed or split, and how
 * a zero tax entry is added.
 */
package TelvoVo;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

import ApSales.Invoices;

public class SalesSummaryTest
{
   private static String line(String item, double qty, double total, String vatCode, boolean group)
   {
      // The description is escaped twice, so after XML decoding it still holds a character
      // reference for translateSpecial to resolve.
      return "<lineItem><item>" + item + "</item><description>Cr&amp;#232;me</description>"
         + "<quantity>" + qty + "</quantity><price>10</price><lineTotal>" + total + "</lineTotal>"
         + "<salesAccount>4000</salesAccount><taxable>true</taxable><taxCode>ST</taxCode>"
         + "<group>" + group + "</group><vatCode>" + vatCode + "</vatCode></lineItem>";
   }

   private static String invoice(String date, boolean cash, String lines, double tender, double tax)
   {
      return "<invoice><dateInvoiced>" + date + "</dateInvoiced><lineItems>" + lines
         + "</lineItems><tendering><cashSale>" + cash + "</cashSale><tender><tenderCode>CASH"
         + "</tenderCode><amount>" + tender + "</amount><glAccountNumber>1000</glAccountNumber>"
         + "</tender></tendering><taxes><tax><taxingAuthorityCode>ST</taxingAuthorityCode><tax>"
         + tax + "</tax></tax></taxes></invoice>";
   }

   private static Invoices read(String invoices) throws Exception
   {
      return (Invoices) JAXBContext.newInstance(Invoices.class).createUnmarshaller()
         .unmarshal(new StringReader("<invoices>" + invoices + "</invoices>"));
   }

   @Test
   public void summarisesTheCashSalesOfAnInvoicesFile() throws Exception
   {
      // Only the cash invoices count; the non-cash one, with 9 units and 90, is left out. That
      // gives quantity 2+1+1+1 = 5 and total 20+5+10+10 = 45 over three item nodes, tenders
      // 26+10.5+10 = 46.5 over two tender nodes, and tax 1+0.5+0 = 1.5 under the single code ST.
      Invoices file = read(
         invoice("2026-12-01T09:00:00", true, line("A", 2, 20, "V", false) + line("B", 1, 5, "V", false), 26, 1)
         + invoice("2026-12-01T17:00:00", true, line("a", 1, 10, "V", false), 10.5, 0.5)
         + invoice("2026-12-01T18:00:00", false, line("A", 9, 90, "V", false), 90, 9)
         + invoice("2026-12-02T09:00:00", true, line("A", 1, 10, "V", false), 10, 0));
      SalesSummary summary = new SalesSummary();
      Hashtable sold = new Hashtable();
      for (Invoices.InvoiceType head : file.getInvoice())
      {
         summary.add(head, sold);
      }
      assertEquals(3, summary.getItemCount());
      assertEquals(5.0, summary.getItemsQuantity(), 0.001);
      assertEquals(30.0, ((ItemNode) summary.items.get(0)).total, 0.001);
      assertEquals(45.0, summary.getItemsTotal(), 0.001);
      assertEquals(2, summary.getTenderCount());
      assertEquals(46.5, summary.getTenderTotal(), 0.001);
      assertEquals(46.5, summary.cashSalesTenderTotal, 0.001);
      assertEquals(1, summary.getTaxesCount());
      assertEquals(1.5, summary.getTaxTotal(), 0.001);
      assertEquals("ST", summary.taxCode);
      assertEquals("Crème", ((ItemNode) summary.items.get(1)).description);
      // The second argument collects what was sold, keyed by item code; it keeps B's unit price of
      // 10.
      assertEquals(10.0, ((Item) sold.get("B")).price, 0.001);

      // The 1.5 tax entry is not zero, so it survives.
      summary.removeZeroTaxes();
      assertEquals(1, summary.getTaxesCount());
   }

   @Test
   public void itemLinesMergeOnlyWhenKeysAndSignsAgree() throws Exception
   {
      // Five lines of item A: the 2/20 and -1/-10 lines merge into quantity 1. The other three
      // differ from them in VAT code, in group flag, or in quantity and total having opposite
      // signs, which leaves four nodes.
      Invoices file = read(invoice("2026-12-01T09:00:00", true,
         line("A", 2, 20, "V", false) + line("A", -1, -10, "V", false) + line("A", -3, 10, "V", false)
         + line("A", 1, 10, "W", false) + line("A", 1, 10, "V", true), 0, 0));
      SalesSummary summary = new SalesSummary();
      summary.add(file.getInvoice().get(0), "10");
      assertEquals(4, summary.getItemCount());
      ItemNode merged = (ItemNode) summary.items.get(0);
      assertEquals(1.0, merged.quantity, 0.001);
      // A string second argument is appended to each line's sales account, turning 4000 into
      // 400010.
      assertEquals("400010", merged.salesAccount);
   }

   @Test
   public void includedCountsSeeHeldLines() throws Exception
   {
      // The first invoice is added to the summary; the counts for the second invoice then see all
      // three of its lines and their single account 4000.
      Invoices file = read(invoice("2026-12-01T09:00:00", true, line("A", 1, 10, "V", true), 10, 0)
         + invoice("2026-12-01T10:00:00", true,
            line("A", 1, 10, "V", true) + line("A", 1, 10, "V", false) + line("C", 1, 1, "V", true), 0, 0));
      SalesSummary summary = new SalesSummary();
      summary.add(file.getInvoice().get(0));
      assertEquals(3, summary.getIncludedItemCount(file.getInvoice().get(1)));
      assertEquals(1, summary.getIncludedAccountCount(file.getInvoice().get(1)));
   }

   @Test
   public void zeroLinesAreSplitOrRemovedAndKeepTheirMoney()
   {
      SalesSummary summary = new SalesSummary();
      GregorianCalendar day = new GregorianCalendar(2026, 11, 1);
      summary.addItemNode(new ItemNode(day, "P", "", 0, 5, "4000", true, "", 0, 0, "S"));
      summary.addItemNode(new ItemNode(day, "N", "", 0, -5, "4000", true, "", 0, 0, "S"));
      summary.addItemNode(new ItemNode(day, "Z", "", 0, 0, "4000", true, "", 0, 0, "S"));
      // Only the node whose total is 0 is removed; the totals 5 and -5 keep the other two.
      summary.removeZeroItems();
      assertEquals(2, summary.getItemCount());

      // Fixing zero quantities grows the list from 2 to 4 nodes while the sum stays 5 + (-5) = 0.
      // The first two nodes get quantity +1 and -1, matching the signs of their totals.
      summary.fixZeroQuantityItems();
      assertEquals(4, summary.getItemCount());
      assertEquals(0.0, summary.getItemsTotal(), 0.001);
      ItemNode negative = (ItemNode) summary.items.get(1);
      assertEquals(-1.0, negative.quantity, 0.001);
      assertEquals(-5.0, negative.total, 0.001);
      ItemNode positive = (ItemNode) summary.items.get(0);
      assertEquals(1.0, positive.quantity, 0.001);
      assertEquals(5.0, positive.total, 0.001);
   }

   @Test
   public void addZeroTaxFillsOnlyAnEmptySummary()
   {
      SalesSummary summary = new SalesSummary();
      summary.setTaxCode("ST");
      // The second call adds nothing, since the summary already holds an entry; that entry takes
      // the code set just before.
      summary.addZeroTax();
      summary.addZeroTax();
      assertEquals(1, summary.getTaxesCount());
      assertEquals("ST", ((TaxNode) summary.taxes.get(0)).code);
      assertEquals(0.0, summary.getTaxTotal(), 0.001);
      summary.removeZeroTaxes();
      assertEquals(0, summary.getTaxesCount());
   }

   @Test
   public void translateSpecialDecodesEveryReference()
   {
      // Both numeric and named references must be decoded in one pass.
      assertEquals("Crème Brûlée & <b>",
         new SalesSummary().translateSpecial("Cr&#232;me Br&#251;l&#233;e &amp; &lt;b&gt;"));
   }
}
