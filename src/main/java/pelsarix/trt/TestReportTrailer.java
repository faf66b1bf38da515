/*
 * For each product directory, reads the Surefire text reports in its target/surefire-reports
 * folder and appends tab-separated rows to the inherited buffer buf, ending each row with BR. The
 * main method builds an instance and calls dig, and doEachProduct is the per-product hook
 * overridden from AbstractDigger. Each "Tests run:" line yields one row: the product name, the
 * report file name, the summary fields, and the report's modification time repeated three times.
 */
package pelsarix.trt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pelsarix.AbstractDigger;

/**
 * Test Reportからメトリクス用の基礎データを収集するクラスです。
 *
 */
public class TestReportTrailer extends AbstractDigger {

  /**
   *
   * @param args
   *          コマンドライン引数
   * @throws Exception
   */
  public static void main(String[] args) throws Exception {
    TestReportTrailer trt = new TestReportTrailer();
    trt.dig(args);
    System.exit(0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void doEachProduct(File product) {

    // productName = k?????
    String productName = product.getName();

    // xxxxdir = zzz/k?????/target/surefire-reports/
    String reportDirName = product.toString() + "/target/surefire-reports/";
    File reportDir = new File(reportDirName);

    // listFiles returns null when the directory does not exist or cannot be read; the filter keeps
    // only paths ending in ".txt".
    File[] reportTxts = reportDir.listFiles(new FileFilter() {

      public boolean accept(File file) {
        return file.getAbsolutePath().endsWith(".txt");
      }
    });

    // A null listing still writes the product name on a row of its own. An existing directory with
    // no .txt files adds nothing.
    if (reportTxts == null) {
      // レポートファイルがない場合でも、デバッグのために追記
      buf.append(productName);
      buf.append(BR);

      return;
    }

    for (File reportTxt : reportTxts) {
      doEachReportTxt(productName, reportTxt);
    }

  }

  private void doEachReportTxt(String productName, File reportTxt) {
    try (BufferedReader br = new BufferedReader(new FileReader(reportTxt))) {
      String line;

      // The time is taken once per report and reused for every matching line in it.
      String time = lastModified(reportTxt);

      while ((line = br.readLine()) != null) {
        if (line.startsWith("Test set:")) {
          ;
        } else if (line.startsWith("Tests run:")) {
          buf.append(productName);
          buf.append("\t");
          buf.append(reportTxt.getName());
          buf.append("\t");
          // Spaces become tabs and commas are removed, so "Tests run: 3, Failures: 0" turns into
          // "Tests", "run:", "3", "Failures:", "0" as separate columns.
          buf.append(line.replace(" ", "\t").replace(",", ""));
          buf.append("\t");
          buf.append(time);
          buf.append("\t");
          buf.append(time);
          buf.append("\t");
          buf.append(time);
          buf.append(BR);
        }
      }
    } catch (IOException ioe) {
      System.err.println(reportTxt + ": " + ioe);
    }
  }

  /**
   * The timestamp is formatted in the default time zone.
   */
  private String lastModified(File file) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    return sdf.format(new Date(file.lastModified()));
  }
}
