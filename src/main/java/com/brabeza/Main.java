/*
 * Reads the project with a reader picked from the first argument's file name, and opens a model
 * whose context is read-only when that file can't be written. Output is one tab-separated row per
 * visible task, then a resource and assignment count.
 */
package com.brabeza;

import java.io.File;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.reader.ProjectReaderUtility;

// Opens FILE, prints the tasks that FILTER shows, and saves the project to OUT
class Main
{
  public static void main(String[] args) throws Exception
  {
    ProjectFile file = ProjectReaderUtility.getProjectReader(args[0]).read(args[0]);
    ProjectContext context = new ProjectContext(file.getProjectHeader(), !new File(args[0]).canWrite());
    ProjectModel model = new ProjectModel(context, file);
    // A null filter leaves every task visible, as the model test checks.
    model.applyFilter(args.length > 1 ? model.findFilter(args[1]) : null);
    for (Task task : model.getTasks())
    {
      if (TaskFlags.isVisible(ProjectContext.getTaskFlags(context), task.getUniqueID()))
      {
        System.out.println(task.getName() + "\t" + task.getResourceNames() + "\t"
                + new ProjectDuration(task.getDuration(), context));
      }
    }
    System.out.println(model.getResources().size() + " resources, " + model.getAssignments().size()
            + " assignments");
    if (args.length > 2)
    {
      model.writeFile(args[2]);
    }
  }
}
