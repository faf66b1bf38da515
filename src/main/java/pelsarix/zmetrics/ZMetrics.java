/*
 * Walks the src/main/java tree of each product recursively, skipping any entry named ".svn". For
 * every .java file it appends a tab-separated row to the inherited buffer buf with the product
 * name, the file's absolute path and its line count, ending with BR.
 */
package pelsarix.zmetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;

import pelsarix.AbstractDigger;

/**
 * scsのソースコードから、メトリクスをダンプする。
 *
 */
public class ZMetrics extends AbstractDigger {

  /*
   * args[0]=例 zzz
   */
  public static void main(String[] args) throws Exception {

    ZMetrics zm = new ZMetrics();
    zm.dig(args);
    System.exit(0);
  }

  /**
   * 各プロダクトの中でのズームインの始まり。
   * args[0]==zzz中のk?????
   */
  @Override
  public void doEachProduct(File product) {

    // xxxxdir = zzz/k?????/src/main/java/
    String mainjavaName = product.toString() + "/src/main/java/";
    File mainjavaDir = new File(mainjavaName);

    // The product name is passed down the recursion so that every row carries it.
    doEachDirectory(product.getName(), mainjavaDir);
  }

  /**
   * .svnを除外するフィルタ。
   *
   */
  class ExceptSVNFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
      // Only the exact name ".svn" is excluded, at any depth; other hidden directories are still
      // walked.
      if (name.equals(".svn")) {
        return false;
      }

      return true;
    }
  }

  private void doEachDirectory(String productName, File dir) {

    File[] files = dir.listFiles(new ExceptSVNFileFilter());

    // A null listing, for example when src/main/java is absent, adds no rows.
    if (files != null) {

      for (int i = 0; i < files.length; i++) {

        if (files[i].isDirectory()) {

          doEachDirectory(productName, files[i]);

        } else {

          // The match is case-sensitive, so a file ending in ".JAVA" is skipped.
          if (files[i].getName().endsWith(".java")) {
            doEachJavaSource(productName, files[i]);
          }
        }
      }
    }
  }

  private void doEachJavaSource(String productName, File javaFile) {
    try (BufferedReader br = new BufferedReader(new FileReader(javaFile))) {
      int i = 0;

      String line;

      // A final line without a newline still counts, and an empty file gives 0.
      while ((line = br.readLine()) != null) {
        i++;
      }

      // 末尾に追記
      buf.append(productName);
      buf.append("\t");
      buf.append(javaFile.getAbsolutePath());
      buf.append("\t");
      buf.append(i); // total lines
      buf.append(BR);

    } catch (IOException ioe) {
      // A file that fails to read is reported on stderr and gets no row.
      System.err.println(javaFile + ": " + ioe);
    }
  }
}
